package images;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * The app's own icons, in the activity's theme.
 */
public class LauncherFactory {

    private final Activity activity;

    public LauncherFactory(Activity activity) {
        this.activity = activity;
    }

    public Launcher getLauncher() {
        return new Launcher() {
            @Override
            public Drawable getIcon(int resId) {
                return activity.getDrawable(resId);
            }
        };
    }
}
