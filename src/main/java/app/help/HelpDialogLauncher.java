package app.help;

import android.app.Activity;

import app.navigation.IntentLauncher;
import config.AppConfig;

/**
 * Opens the app's manual, which shows how to set the phone up for it.
 */
public class HelpDialogLauncher {

    private final Activity activity;

    public HelpDialogLauncher(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        IntentLauncher.start(activity, AppConfig.getInstance().getManualUrl(activity));
    }
}
