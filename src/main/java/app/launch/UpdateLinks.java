package app.launch;

import android.app.Activity;

import app.navigation.IntentLauncher;

/**
 * Where this app is updated: its page in the app store.
 */
public abstract class UpdateLinks {

    public static void openStore(Activity activity) {
        IntentLauncher.start(activity, IntentFactory.viewUrl("market://details?id=" + activity.getPackageName()));
    }
}
