/*
 * Lifecycle screen that is bound only to an Activity, with no root view or config.
 */
package launcher.screen;

import android.app.Activity;

public abstract class ActivityScreen extends LifecycleScreen {
    public Activity activity;

    public ActivityScreen(Activity activity) {
        this.activity = activity;
    }
}
