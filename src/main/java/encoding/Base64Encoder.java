package encoding;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 text of bytes, on one line, and back.
 */
public abstract class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * @throws IOException When the text is no Base64.
     */
    public static byte[] decode(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
