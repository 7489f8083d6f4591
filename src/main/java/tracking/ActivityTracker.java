package tracking;

import android.app.Activity;

/**
 * Stand-in for the usage tracking of the home screen's life. Like app.tracking.AnalyticsTracker,
 * this build sends nothing.
 */
public abstract class ActivityTracker {

    public static void register(Activity activity) {
    }

    public static void unregister(Activity activity) {
    }
}
