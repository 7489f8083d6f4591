/*
 * Describes one background choice for a screen slot, holding the activity, the key it was built
 * from and the slot position. By default the bitmap is read from the shared bitmap cache by
 * position. Subclasses supply the key, the availability check and the preview.
 */
package app.launcher.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.res.StringIds;

import app.startup2.DrawableUtils;

import iconcache.IconCaches;

public abstract class BackgroundSource {

    protected final Activity activity;
    protected final String key;
    protected final int position;

    public BackgroundSource(Activity activity, String key, int position) {
        this.activity = activity;
        this.key = key;
        this.position = position;
    }

    public Bitmap loadBitmap() {
        return IconCaches.bitmapCache.getBitmap(activity, position);
    }

    public int getTitleResId() {
        return StringIds.Wallpaper;
    }

    public boolean applyTo(ImageView view) {
        Bitmap bitmap = loadBitmap();
        DrawableUtils.setImageBitmap(view, bitmap);
        // The view is set even when the bitmap is null; the return only reports whether one was
        // found.
        return bitmap != null;
    }

    public abstract String getBackgroundKey();

    public abstract boolean isAvailable();

    public abstract Bitmap loadPreview();
}
