/*
 * Screen for id -1 that supplies an empty layout and no button ids, so there is nothing to bind.
 */
package launcher.screen;

import android.app.Activity;
import android.view.View;

import app.res.Layouts;

public class EmptyScreen extends Screen {
    public EmptyScreen(Activity activity, View view, ScreenConfig config) {
        super(activity, view, config);
    }

    public int getLayoutId() {
        return Layouts.emptyScreen;
    }

    public int[] getViewIds() {
        return new int[0];
    }
}
