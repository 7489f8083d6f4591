/*
 * Supplies one ScreenFragment per launcher screen, plus an extra page before the first screen and
 * after the last. Each fragment gets its screen id and pager position as arguments and is
 * registered with the activity under that position.
 */
package name.welbeza.android.launcher.activity.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import utils.ContactIdUtils;
import name.welbeza.android.launcher.activity.PagerScreenActivity;
import name.welbeza.android.launcher.activity.ScreenFragment;

/**
 * Pager content loader.
 */
class ScreenPagerAdapter extends FragmentStatePagerAdapter {
    private final ScreenCounter screenCounter;
    private final PagerScreenActivity activity;

    public ScreenPagerAdapter(PagerScreenActivity screenActivity) {
        super(screenActivity.getSupportFragmentManager());
        activity = screenActivity;
        screenCounter = ScreenCounterFactory.createScreenCounter(activity);
    }

    private ScreenFragment createSpecialFragment(int position) {
        // The edge pages use the fixed screen name "-1" in place of a real screen name.
        return createScreenFragment(position, "-1");
    }

    private ScreenFragment createScreenFragment(int position, String screenName) {
        final Bundle bundle = new Bundle();
        // The screen name is parsed into the integer stored under screen_id.
        final int screenId = ContactIdUtils.parse(screenName);
        bundle.putInt("screen_id", screenId);
        bundle.putInt("position", position);
        final ScreenFragment fragment = new ScreenFragment();
        fragment.setArguments(bundle);
        activity.registerFragment(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Adds two extra pages. With 3 screens the count is 5: positions 1 to 3 show screens 0 to
        // 2, and positions 0 and 4 are the special pages.
        return screenCounter.getScreenCount() + 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return createSpecialFragment(position);
        }
        if (position == getCount() - 1) {
            return createSpecialFragment(position);
        }
        final String screenName = screenCounter.getScreenName(position-1);
        return createScreenFragment(position, screenName);
    }
}
