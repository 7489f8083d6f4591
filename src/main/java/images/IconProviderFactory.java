/*
 * Gives an IconProvider that loads this app's own drawables through the activity, with no icon
 * pack and no scaling.
 */
package images;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * The app's own icons, in the activity's theme.
 */
public class IconProviderFactory {

    private final Activity activity;

    public IconProviderFactory(Activity activity) {
        this.activity = activity;
    }

    public IconProvider getIconProvider() {
        return new IconProvider() {
            @Override
            public Drawable getIcon(int resId) {
                // Activity.getDrawable applies the activity's theme; an unknown id throws rather
                // than returning null.
                return activity.getDrawable(resId);
            }
        };
    }
}
