package activity;

import android.app.Activity;

/**
 * Back from a screen that handles the key itself: the screen closes and the one below shows.
 */
public abstract class BackNavigator {

    public static void navigateBack(Activity activity) {
        activity.finish();
    }
}
