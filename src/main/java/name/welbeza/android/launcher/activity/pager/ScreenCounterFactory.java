package name.welbeza.android.launcher.activity.pager;

import android.app.Activity;

/**
 * Creates the counter used for screen counting.
 */
class ScreenCounterFactory {
    /**
     * Always returns the standard implementation backed by the launcher screen list.
     */
    static ScreenCounter createScreenCounter(Activity activity) {
        return new ScreenCounterImpl(activity);
    }
}
