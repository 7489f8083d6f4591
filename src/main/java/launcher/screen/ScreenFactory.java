/*
 * Abstract source of screens by id, with a full and a small variant plus the header. Screens
 * obtains the instance from AppConfig.
 */
package launcher.screen;

import android.app.Activity;
import android.view.View;

public abstract class ScreenFactory {
    public abstract Screen createScreen(Activity activity, View rootView, int screenId);

    public abstract Screen createSmallScreen(Activity activity, View rootView, int screenId);

    public abstract ActivityScreen createHeader(Activity activity);
}
