/*
 * Static helpers that create screens through the factory supplied by AppConfig.
 * createScreenForSize handles id -1 itself and asks the factory's small variant for the rest.
 * getLayoutIdFor builds a temporary small screen with no root view only to read its layout id.
 */
package launcher.screen;

import android.app.Activity;
import android.view.View;

import config.AppConfig;

public abstract class Screens {
    public static Screen createScreenForSize(Activity activity, View rootView, int screenId) {
        if (screenId == -1) {
            return new EmptyScreen(activity, rootView, new ScreenConfig(-1));
        }
        return getFactory().createSmallScreen(activity, rootView, screenId);
    }

    public static Screen createScreen(Activity activity, View rootView, int screenId) {
        return getFactory().createScreen(activity, rootView, screenId);
    }

    private static ScreenFactory getFactory() {
        return AppConfig.getInstance().getScreenFactory();
    }

    public static int getLayoutIdFor(Activity activity, int screenId) {
        // A null root view is enough here, because only getLayoutId is called on the screen.
        Screen screen = createScreenForSize(activity, null, screenId);
        return screen.getLayoutId();
    }
}
