/*
 * Answers screen count and name queries by building a new ScreenRepository for the held activity
 * on every call, instead of keeping one.
 */
package app.pager;

import android.app.Activity;

import app.prefs.ScreenRepository;

class ActivityScreenSource extends ScreenSource {
    final private Activity activity;

    ActivityScreenSource(Activity activity) {
        this.activity = activity;
    }

    @Override
    int getScreenCount() {
        return new ScreenRepository(activity).getScreenCount();
    }

    @Override
    String getScreenName(int position) {
        return new ScreenRepository(activity).getScreenName(position);
    }
}
