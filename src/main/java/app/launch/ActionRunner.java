package app.launch;

import android.app.Activity;

import app.navigation.IntentLauncher;
import name.welbeza.android.launcher.activity.ApplicationsPickerActivity;

/**
 * Actions of the settings rows: 1, 2 and 3 pick the contacts, dialer and picture-message app. The
 * picked package comes back to the activity's onActivityResult under the action as request code.
 */
public abstract class ActionRunner {

    public static void runAction(Activity activity, int actionId) {
        IntentLauncher.startForResult(activity, ApplicationsPickerActivity.class, actionId);
    }
}
