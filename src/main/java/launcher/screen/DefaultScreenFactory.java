/*
 * Picks a Screen class from a screen id. Id -1 gives an EmptyScreen, id 0 gives a compact screen,
 * and every other id gives a list screen. The full and small variants differ only in the classes
 * they pick for 0 and for other ids, and the header is always a HeaderScreen.
 */
package launcher.screen;

import android.app.Activity;
import android.view.View;

public class DefaultScreenFactory extends ScreenFactory {
    @Override
    public Screen createScreen(Activity activity, View rootView, int screenId) {
        if (screenId == -1) {
            return new EmptyScreen(activity, rootView, new ScreenConfig(-1));
        }
        // GridFactory treats SmallListScreen as compact, so screen 0 uses the smaller grid table.
        if (screenId == 0) {
            return new SmallListScreen(activity, rootView, new ScreenConfig(0));
        }
        return new ItemListScreen(activity, rootView, new ScreenConfig(screenId));
    }

    @Override
    public Screen createSmallScreen(Activity activity, View rootView, int screenId) {
        if (screenId == -1) {
            return new EmptyScreen(activity, rootView, new ScreenConfig(-1));
        }
        // SmallGridScreen is also compact in GridFactory, while ListScreen uses the standard
        // table.
        if (screenId == 0) {
            return new SmallGridScreen(activity, rootView, new ScreenConfig(0));
        }
        return new ListScreen(activity, rootView, new ScreenConfig(screenId));
    }

    @Override
    public ActivityScreen createHeader(Activity activity) {
        return new HeaderScreen(activity);
    }
}
