/*
 * Pager adapter that surrounds the real screens with one placeholder page at each end. For n
 * screens it reports n+2 pages. Page 0 and page n+1 are placeholders built from the name "-1", and
 * page p between them shows screen p-1. Every page, placeholder or real, is registered with the
 * activity by position, so InfiniteLoopPageListener can reach all of them.
 */
package app.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragment.ScreenFragment;
import utils.ContactIdUtils;

import name.welbeza.android.launcher.activity.PagerScreenActivity;

class InfiniteLoopAdapter extends FragmentStatePagerAdapter {

    final private PagerScreenActivity activity;
    final private ScreenSource screens;

    public InfiniteLoopAdapter(PagerScreenActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.screens = ScreenSourceFactory.create(activity);
    }

    private ScreenFragment createPlaceholder(int position) {
        // The placeholder is built like a real screen, but from the fixed name "-1" instead of a
        // name from the source.
        return createScreen(position, "-1");
    }

    private ScreenFragment createScreen(int position, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("screen_id", ContactIdUtils.parse(name));
        bundle.putInt("position", position);
        final ScreenFragment fragment = new ScreenFragment();
        fragment.setArguments(bundle);
        activity.registerScreen(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // With 3 screens the count is 5: positions 0 and 4 are placeholders, and positions 1 to 3
        // show screens 0 to 2.
        return screens.getScreenCount() + 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return createPlaceholder(position);
        }

        // Last placeholder
        if (position == getCount() - 1) {
            return createPlaceholder(position);
        }

        // The shift by one skips the leading placeholder.
        return createScreen(position, screens.getScreenName(position - 1));
    }
}
