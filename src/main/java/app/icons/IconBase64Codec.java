package app.icons;

import android.graphics.drawable.Drawable;

import functions.FunctionKeys;

import encoding.Base64Encoder;

import bitmaps.BitmapUtils;

import java.io.IOException;

public class IconBase64Codec {

    /**
     * Converts drawable into a "data-icon" key with base-64 encoded content
     *
     * @return data-icon key
     */
    public static String toDataIconKey(Drawable drawable) {
        return FunctionKeys.build("data-icon", "base64", encodeBase64(drawable));
    }

    /**
     * Encodes drawable into Base64 string.
     *
     * @return Base64 string
     */
    public static String encodeBase64(Drawable drawable) {
        return Base64Encoder.encode(BitmapUtils.toBytes(drawable));
    }

    /**
     * Decodes drawable from Base64 string
     *
     * @param data Base64 string
     * @return null if data is not in Base64 format.
     */
    public Drawable decodeDrawable(String data) {
        // Part 2 is the payload: toDataIconKey builds "data-icon", "base64", content, and
        // IconLoader reads "base64" as part 1.
        String content = FunctionKeys.getPart(data, 2);
        try {
            byte[] decode = Base64Encoder.decode(content);
            return BitmapUtils.toDrawable(decode);
        } catch (IOException ex) {
            // Only an IOException becomes null here.
            return null;
        }
    }
}
