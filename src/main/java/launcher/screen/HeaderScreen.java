/*
 * Activity-bound screen whose only behaviour is to report the header layout id.
 */
package launcher.screen;

import android.app.Activity;

import app.res.Layouts;

public class HeaderScreen extends ActivityScreen {
    public HeaderScreen(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return Layouts.header;
    }
}
