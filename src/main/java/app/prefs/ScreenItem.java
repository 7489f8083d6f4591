package app.prefs;

import android.app.Activity;

import functions.FunctionItem;
import functions.GotoScreenItem;

/**
 * A screen as an item of the screens list: the tile that leads to it, whose summary says so.
 */
public class ScreenItem {

    private final Activity activity;

    public ScreenItem(Activity activity) {
        this.activity = activity;
    }

    public FunctionItem getItem(int screenId) {
        return new GotoScreenItem(activity, GotoScreenItem.keyForScreen(screenId));
    }
}
