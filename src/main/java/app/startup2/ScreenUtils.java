package app.startup2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.prefs.AppPreferences;

/**
 * Contains common screen handling functionality
 */
public abstract class ScreenUtils {

    public static void setAdjustResize(Activity activity) {
        // Hides the keyboard when the window gets focus and resizes the window when it opens.
        // setSoftInputMode replaces the whole mode, so both parts are given here.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * @return Current device's screen height
     */
    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    /**
     * @return The larger of the screen's height and width
     */
    public static int getLargerDimension(Activity activity) {
        // Independent of orientation: a 1080 by 2340 screen gives 2340 either way.
        DisplayMetrics metrics = getDisplayMetrics(activity);
        return Math.max(metrics.heightPixels, metrics.widthPixels);
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Shows soft keyboard
     *
     * @param activity Activity to show at
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager inputMgr =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            // toggleSoftInput flips the current keyboard state. The flags only say how it is shown
            // or hidden.
            inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Determines whether app runs in landscape mode
     *
     * @param context Context to get mode from
     * @return TRUE if app runs in landscape mode
     */
    public static boolean isLandscape(Context context) {
        // An undefined orientation is neither landscape nor portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Determines whether app runs in portrait mode
     *
     * @param context Context to get mode from
     * @return TRUE if app runs in portrait mode
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Sets full screen flags.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, so this belongs early in onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Sets full screen flags if conditions are matched.
     */
    public static void setFullScreenIf(boolean conditions, Activity activity) {
        if (conditions) {
            setFullScreen(activity);
        }
    }

    /**
     * Apply screen side padding defined from user settings
     */
    public static void applyPaddingForOrientation(Activity activity) {
        AppPreferences preferences = new AppPreferences(activity);
        // The margin is a percentage of the current width: 5 on a 1080 px portrait screen gives 54
        // px.
        int marginSize = ListItemStyles.percentOfWidth(preferences.getSafeBorders(), activity);
        View decorView = activity.getWindow().getDecorView();

        // Portrait pads left and right. Any other orientation pads top and bottom, with the same
        // width-based size.
        if (isPortrait(activity)) {
            decorView.setPadding(marginSize, 0, marginSize, 0);
        } else {
            decorView.setPadding(0, marginSize, 0, marginSize);
        }
    }

    /**
     * Hides soft keyboard
     *
     * @param activity Activity to hide at
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMgr =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }


}
