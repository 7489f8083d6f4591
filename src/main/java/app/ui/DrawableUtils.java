package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.icons.IconLoader;

/**
 * Loads drawables and colours of the app in the context's theme.
 */
public abstract class DrawableUtils {

    public static Drawable loadDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return loadDrawable(context, resId);
    }

    public static Drawable loadImage(Context context, int resId) {
        return loadDrawable(context, resId);
    }

    /**
     * The icon that a stored icon key names (one of the app's icons, an icon pack's or a picture of
     * its own); null for none.
     */
    public static Drawable getDrawableByName(Context context, String name) {
        return IconLoader.loadIcon(context, name);
    }

    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
