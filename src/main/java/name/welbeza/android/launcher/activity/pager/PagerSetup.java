/*
 * Picks one of two swipe modes from preferences and attaches the matching adapter to the
 * ViewPager. loadMode runs on each public call and writes a static field shared by all callers. A
 * setting that matches neither string therefore keeps the last mode, which starts as
 * HOME_TO_RIGHT. In loop mode a LoopPageChangeListener is also attached to the pager.
 */
package name.welbeza.android.launcher.activity.pager;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import app.prefs.AppPreferences;
import name.welbeza.android.launcher.activity.PagerScreenActivity;

/**
 * Handles possible modes of multi-page swipe behavior.
 */
public class PagerSetup {

    private enum PagerMode {INFINITE_LOOP, HOME_TO_RIGHT}

    private static PagerMode mode = PagerMode.HOME_TO_RIGHT;

    /**
     * @return index which should be set as current screen while filling the pager.
     */
    public static int getStartIndex(PagerScreenActivity activity) {
        loadMode(activity);

        // Loop mode starts at 1 because ScreenPagerAdapter puts an extra page at position 0, so
        // the first real screen sits at position 1.
        if (mode == PagerMode.INFINITE_LOOP) return 1;
        else return 0;
    }

    public static void setupPager(PagerScreenActivity activity, ViewPager pager) {
        loadMode(activity);

        if (mode == PagerMode.INFINITE_LOOP) setupInfiniteLoop(activity, pager);
        if (mode == PagerMode.HOME_TO_RIGHT) setupHomeToRight(activity, pager);
    }

    private static void setupHomeToRight(PagerScreenActivity activity, ViewPager pager) {
        attachAdapter(activity, pager, new LinearPagerAdapter(activity));

    }

    private static void setupInfiniteLoop(PagerScreenActivity activity, ViewPager pager) {
        attachAdapter(activity, pager, new ScreenPagerAdapter(activity));
        pager.setOnPageChangeListener(new LoopPageChangeListener(activity, pager));

    }

    private static void attachAdapter(PagerScreenActivity activity, ViewPager pager, FragmentStatePagerAdapter adapter) {
        // An offscreen limit equal to the page count keeps every page's fragment alive rather than
        // recreating it while swiping.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        pager.setCurrentItem(getStartIndex(activity));
    }

    private static void loadMode(PagerScreenActivity activity) {
        String currentSetting = new AppPreferences(activity).getScreensSwipeType();

        // equals is called on the stored value, so the preference must be non-null.
        if (currentSetting.equals("loop")) mode = PagerMode.INFINITE_LOOP;
        if (currentSetting.equals("home to right")) mode = PagerMode.HOME_TO_RIGHT;
    }
}
