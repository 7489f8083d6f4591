package ui;

import android.app.Activity;
import android.view.HapticFeedbackConstants;
import android.view.View;

import app.prefs.AppPreferences;
import app.startup2.DialogFacade;

/**
 * Helpers of the screen in front: its root view, haptic feedback and a dialog of buttons.
 */
public abstract class ActivityHelper {

    /**
     * A short vibration, when the hapticFeedback setting is on.
     */
    public static void hapticFeedback(Activity activity) {
        if (new AppPreferences(activity).isHapticFeedback()) {
            activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    /**
     * @return The window of the screen in front (the one the dialogs belong to).
     */
    public static View getRootView() {
        return DialogFacade.currentActivity().getWindow().getDecorView();
    }

    public static void showButtonsDialog(Activity activity, View[] buttons) {
        DialogFacade.createViewsDialog(activity, buttons);
    }
}
