/*
 * Builds a page by inflating the layout for its screen id into a BigBackgroundContainer, then
 * creating the Screen from that container. The fragment's lifecycle is passed on to the screen:
 * create with the view, resume, pause, and destroy together with the view.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import launcher.screen.Screen;
import launcher.screen.Screens;
import name.welbeza.android.launcher.widget.BigBackgroundContainer;

/**
 * One page of the home pager: the screen of its "screen_id" argument (-1 for a loop placeholder),
 * in a container that can show another page instead. The screen follows the page's life.
 */
public class ScreenFragment extends Fragment {

    /**
     * Null until onCreateView has run.
     */
    private Holder holder;
    private Screen screen;

    public Holder getHolder() {
        return holder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final Activity activity = requireActivity();
        // requireArguments throws when no arguments were set; a missing key reads as 0.
        final int screenId = requireArguments().getInt("screen_id");
        final BigBackgroundContainer container = new BigBackgroundContainer(activity, null);
        // Inflating first means the container already holds the layout when the screen is made
        // from it.
        inflater.inflate(Screens.getLayoutIdFor(activity, screenId), container);
        holder = new Holder(container);
        screen = Screens.createScreenForSize(activity, container, screenId);
        screen.onCreate(savedInstanceState);
        return container;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen resumes after the fragment has resumed.
        screen.onResume();
    }

    @Override
    public void onPause() {
        // The screen pauses before the fragment does.
        screen.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The screen ends with the view, so a recreated view gets a new screen in onCreateView.
        screen.onDestroy();
        super.onDestroyView();
    }

    public static class Holder {
        public final View container;

        Holder(View container) {
            this.container = container;
        }
    }
}
