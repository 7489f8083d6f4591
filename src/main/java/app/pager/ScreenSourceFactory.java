/*
 * Supplies every pager adapter with an activity-backed screen source.
 */
package app.pager;

import android.app.Activity;

abstract class ScreenSourceFactory {
    static ScreenSource create(Activity activity) {
        return new ActivityScreenSource(activity);
    }
}
