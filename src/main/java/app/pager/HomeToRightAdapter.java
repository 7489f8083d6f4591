package app.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.f0_2;

import app.fragment.ScreenFragment;
import app.screen.ScreenIds;

import name.welbeza.android.launcher.activity.PagerScreenActivity;

/**
 * Pages map one to one onto screens: page i shows screen i, with no extra pages.
 */
class HomeToRightAdapter extends f0_2 {

    final private PagerScreenActivity activity;
    final private ScreenSource screens;

    public HomeToRightAdapter(PagerScreenActivity activity) {
        super(activity.R());
        this.activity = activity;
        this.screens = ScreenSourceFactory.create(activity);
    }

    /**
     * Each fragment is registered with the activity under its page position, so the activity can
     * look it up by position later.
     */
    private ScreenFragment createScreen(int position, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("screen_id", ScreenIds.toId(name));
        bundle.putInt("position", position);
        final ScreenFragment fragment = new ScreenFragment();
        fragment.q1(bundle);
        activity.registerScreen(position, fragment);
        return fragment;
    }

    @Override
    public int c() {
        return screens.getScreenCount();
    }

    @Override
    public Fragment p(int position) {
        return createScreen(position, screens.getScreenName(position));
    }
}
