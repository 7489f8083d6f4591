package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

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
     * @return Null when the app has no drawable of that name.
     */
    public static Drawable getDrawableByName(Context context, String name) {
        final int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId != 0 ? loadDrawable(context, resId) : null;
    }

    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
