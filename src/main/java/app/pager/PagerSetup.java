package app.pager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.prefs.AppPreferences;

import name.welbeza.android.launcher.activity.PagerScreenActivity;

public abstract class PagerSetup {
    /**
     * The mode is static, so it is shared by all activities and kept between calls. It defaults to
     * home-to-right.
     */
    private static PagerMode mode = PagerMode.HOME_TO_RIGHT;

    public static int getStartPage(PagerScreenActivity activity) {
        loadPagerMode(activity);
        // In loop mode, 1 is the first real screen;
        // otherwise 0 is the first screen.
        return mode == PagerMode.INFINITE_LOOP ? 1 : 0;
    }

    public static void setupPager(PagerScreenActivity activity, ViewPager pager) {
        loadPagerMode(activity);

        // The mode holds exactly one value, so only one of these setups runs.
        if (mode == PagerMode.INFINITE_LOOP) {
            setupInfiniteLoop(activity, pager);
        }
        if (mode == PagerMode.HOME_TO_RIGHT) {
            setupHomeToRight(activity, pager);
        }
    }

    private static void setupHomeToRight(final PagerScreenActivity activity, final ViewPager pager) {
        attachAdapter(activity, pager, new HomeToRightAdapter(activity));
    }

    /**
     * Infinite loop mode. There is a list of n+2 virtual screens. The first virtual screen shows
     * the last screen, the last virtual screen shows the first screen of the deck.
     * When a virtual screen is reached, the pager jumps to the matching real screen.
     */
    private static void setupInfiniteLoop(final PagerScreenActivity activity, final ViewPager pager) {
        attachAdapter(activity, pager, new InfiniteLoopAdapter(activity));

        pager.setOnPageChangeListener(new InfiniteLoopPageListener(activity, pager));
    }

    private static void attachAdapter(PagerScreenActivity activity, ViewPager pager, FragmentStatePagerAdapter adapter) {
        // Keeps every page alive, so the loop listener can fetch any page's view by position.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        // ViewPager can only move to an item once an adapter with pages is set, so this must come
        // after setAdapter.
        pager.setCurrentItem(getStartPage(activity));
    }

    /**
     * Any preference value other than the two matched here leaves the mode as it was.
     */
    private static void loadPagerMode(PagerScreenActivity activity) {
        final String swipeType;
        swipeType = new AppPreferences(activity).getScreensSwipeType();
        if (swipeType.equals("loop")) {
            mode = PagerMode.INFINITE_LOOP;
        }
        if (swipeType.equals("home to right")) {
            mode = PagerMode.HOME_TO_RIGHT;
        }
    }

    private static enum PagerMode {
        INFINITE_LOOP, HOME_TO_RIGHT,
    }

}
