/*
 * Loads drawables and colours by resource id from the activity's resources, resolving any theme
 * attributes they reference against the activity's current theme.
 */
package app.theme;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Drawables and colours in the activity's theme.
 */
public abstract class ThemeAttrs {

    public static Drawable getDrawable(Activity activity, int resId) {
        return activity.getResources().getDrawable(resId, activity.getTheme());
    }

    public static int getColor(Activity activity, int resId) {
        return activity.getResources().getColor(resId, activity.getTheme());
    }
}
