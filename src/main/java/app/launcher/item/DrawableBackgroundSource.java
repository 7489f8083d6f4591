/*
 * Background source for the built-in default drawable, which is offered only at slot position 0.
 * It is available when that drawable exists, and it takes its preview straight from that drawable.
 * It always reloads its bitmap instead of taking a cached one.
 */
package app.launcher.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.res.DrawableIds;

import app.res.StringIds;

import functions.FunctionKeys;

import app.ui.DrawableUtils;

import iconcache.IconCaches;

public class DrawableBackgroundSource extends BackgroundSource {

    public DrawableBackgroundSource(Activity activity, String key, int position) {
        super(activity, key, position);
    }

    private Drawable getFallbackDrawable() {
        // Every slot except position 0 has no fallback, which makes isAvailable false and
        // loadPreview null there.
        if (position != 0) {
            return null;
        }
        return DrawableUtils.getDrawable(activity, DrawableIds.defaultBackground);
    }

    @Override
    public Bitmap loadBitmap() {
        // Dropping the cached entry first makes the base loadBitmap fetch a fresh bitmap for this
        // position.
        IconCaches.bitmapCache.remove(position);
        return super.loadBitmap();
    }

    @Override
    public String getBackgroundKey() {
        return FunctionKeys.buildKey("data-background", "none");
    }

    @Override
    public int getTitleResId() {
        return isAvailable() ? StringIds.RemoveWallpaperText : StringIds.Wallpaper;
    }

    @Override
    public boolean isAvailable() {
        if (position != 0) {
            return false;
        }
        Drawable fallbackDrawable = getFallbackDrawable();
        return !(fallbackDrawable == null);
    }

    @Override
    public Bitmap loadPreview() {
        final Drawable fallbackDrawable = getFallbackDrawable();
        return fallbackDrawable == null ? null : ((BitmapDrawable) fallbackDrawable).getBitmap();
    }

}
