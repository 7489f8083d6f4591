/*
 * Keeps the placeholder pages of the loop adapter in step with the real pages and jumps off them
 * when scrolling stops. PagerSetup sets the offscreen page limit to the adapter's count, n+2, so
 * this listener uses that limit as the page count. It treats offscreen-1 as the trailing
 * placeholder and offscreen-2 as the last real page. When a drag starts, each placeholder is
 * pointed at the real page it mirrors. When the pager goes idle on a placeholder, it jumps without
 * animation to that real page.
 */
package app.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.fragment.ScreenFragment;

import name.welbeza.android.launcher.activity.PagerScreenActivity;
import name.welbeza.android.launcher.widget.BigBackgroundContainer;

/**
 * Page listener for the infinite loop mode - moves from the placeholder pages to the real ones.
 */
class InfiniteLoopPageListener implements ViewPager.OnPageChangeListener {

    private final ViewPager pager;
    private final PagerScreenActivity activity;

    public InfiniteLoopPageListener(PagerScreenActivity activity, ViewPager pager) {
        this.pager = pager;
        this.activity = activity;
    }

    /**
     * Relies on a fragment being registered for the position and on its holder already existing.
     */
    private View getScreenView(int position) {
        final ScreenFragment screen = activity.getScreen(position);
        return screen.getHolder().container;
    }

    /**
     * The leading placeholder mirrors the last real page (offscreen-2), and the trailing
     * placeholder mirrors the first real page (1).
     */
    private void updateOffscreenPages() {
        final int offscreen = pager.getOffscreenPageLimit();
        refreshContainer(offscreen - 2, 0);
        refreshContainer(1, offscreen - 1);
    }

    private void refreshContainer(int realPos, int placeholderPos) {
        final View screen = getScreenView(placeholderPos);
        // Only a BigBackgroundContainer can show another page's view. Placeholders with any other
        // container are left unchanged.
        if (screen instanceof BigBackgroundContainer) {
            BigBackgroundContainer bgContainer = (BigBackgroundContainer) screen;
            bgContainer.setOriginalView(getScreenView(realPos));
			bgContainer.invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        final int current, offscreen;
        current = pager.getCurrentItem();
        offscreen = pager.getOffscreenPageLimit();

        // Dragging: the placeholder pages show the real pages they stand for
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            updateOffscreenPages();
        }

        // Idle: jumps from a placeholder page to the matching real page
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            final int fromTrailing;
            // Trace with 3 screens, limit 5: current 4 gives fromTrailing 1, current 0 gives
            // newPos 3, and current 2 stays 2, so no jump happens.
            fromTrailing = (current != (offscreen - 1)) ? current : 1;
            final int newPos = (current != 0) ? fromTrailing : offscreen - 2;
            if (newPos != current) {
                // Jumping without animation lets the swap from placeholder to real page happen
                // without a visible scroll.
                pager.setCurrentItem(newPos, false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }
}
