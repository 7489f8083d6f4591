package util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window settings of the screens that show up by themselves: calls and message popups.
 */
public abstract class WindowHelper {

    /**
     * The screen is shown over the lock screen and turns the display on.
     */
    public static void setupPopupWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * As a popup, and the display stays on during the call.
     */
    public static void setupCallWindow(Activity activity) {
        setupPopupWindow(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
