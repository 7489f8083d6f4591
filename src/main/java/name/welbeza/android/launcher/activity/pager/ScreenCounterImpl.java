/*
 * Answers the screen count and names by building a new ScreenList from the activity on every call,
 * so nothing is cached between calls.
 */
package name.welbeza.android.launcher.activity.pager;

import android.app.Activity;

import app.core.launcher.base.settings.ScreenList;

/**
 * Standard ScreenCounter that counts launcher screens. 
 */
class ScreenCounterImpl extends ScreenCounter {
    private final Activity activity;

    ScreenCounterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    int getScreenCount() {
        return new ScreenList(activity).getCount();
    }

    @Override
    String getScreenName(int i) {
        return new ScreenList(activity).getName(i);
    }
}
