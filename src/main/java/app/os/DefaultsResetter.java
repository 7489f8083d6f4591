package app.os;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import app.navigation.IntentLauncher;

/**
 * Undoes this app being the default home app: its preferred activities are cleared, then the
 * system's choice of the home app is opened.
 */
public abstract class DefaultsResetter {

    public static void clearDefaults(Activity activity) {
        activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
    }

    public static void clearPreferredApps(Activity activity) {
        IntentLauncher.start(activity, new Intent(Settings.ACTION_HOME_SETTINGS));
    }
}
