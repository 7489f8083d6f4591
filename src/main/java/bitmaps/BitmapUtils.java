package bitmaps;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns drawables into PNG bytes and back, and scales and decodes bitmaps. A null input gives null.
 */
public abstract class BitmapUtils {

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] toBytes(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        final Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * @return Null when the bytes are no image.
     */
    public static Drawable toDrawable(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap != null ? new BitmapDrawable(null, bitmap) : null;
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return bitmap != null ? Bitmap.createScaledBitmap(bitmap, width, height, true) : null;
    }

    /**
     * Scales down, keeping the proportions, until the bitmap fits into the given size.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, float maxWidth, float maxHeight) {
        if (bitmap == null) {
            return null;
        }
        final float ratio = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        return resize(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)));
    }

    public static Drawable scale(Drawable drawable, float width, float height) {
        return drawable != null ? new BitmapDrawable(null, toBitmap(drawable, Math.round(width), Math.round(height))) : null;
    }

    /**
     * Decodes the stream and scales it down to fit a square of the given size.
     */
    public static Bitmap decodeSampled(InputStream inputStream, int size) {
        return scaleToFit(BitmapFactory.decodeStream(inputStream), size, size);
    }

    /**
     * Loads the image at the URI, skipping pixels so that neither side is much above maxSize.
     *
     * @return Null when it cannot be read.
     */
    public static Bitmap loadBitmap(Uri uri, ContentResolver resolver, int maxSize) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
