package launcher.screen;

import android.app.Activity;
import android.view.View;

/**
 * The editor of screen 0: its compact grid, where the chooser also offers the placeholder that
 * gives a slot back its default tile.
 */
public class SmallListScreen extends ItemListScreen {
    public SmallListScreen(Activity activity, View view, ScreenConfig config) {
        super(activity, view, config);
    }

    @Override
    protected boolean hasExtraEntries() {
        return true;
    }
}
