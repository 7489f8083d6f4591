/*
 * Pager adapter with one page per screen, where the page position equals the screen position in
 * the ScreenSource. Each getItem call builds a ScreenFragment whose arguments carry the parsed
 * screen id and the position. It also registers the fragment with the activity so the activity can
 * look it up by position.
 */
package app.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragment.ScreenFragment;
import utils.ContactIdUtils;

import name.welbeza.android.launcher.activity.PagerScreenActivity;

class HomeToRightAdapter extends FragmentStatePagerAdapter {

    final private PagerScreenActivity activity;
    final private ScreenSource screens;

    public HomeToRightAdapter(PagerScreenActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.screens = ScreenSourceFactory.create(activity);
    }

    /**
     * The screen name is parsed to an int id by ContactIdUtils. Registering here means the
     * activity's entry for a position is replaced whenever the pager recreates that page.
     */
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
        // The count is read from the source on every call, not cached.
        return screens.getScreenCount();
    }

    @Override
    public Fragment getItem(int position) {
        return createScreen(position, screens.getScreenName(position));
    }
}
