/*
 * Static helpers that route settings work by the concrete activity type. They pick a preference
 * editor suited to the activity and refresh a PreferencesActivity. They also launch
 * Preferences2Activity, optionally marked for the SOS screen through an intent action.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;

import app.navigation.IntentLauncher;
import name.welbeza.android.launcher.activity.Preferences2Activity;
import name.welbeza.android.launcher.activity.PreferencesActivity;
import name.welbeza.android.launcher.activity.preferences.PreferencesPackageActivity;

public abstract class SettingsScreens {

    public static PreferenceEditor createPreferenceEditor(Activity activity) {
        if (activity instanceof Preferences2Activity) {
            return new ActivityPreferenceEditor((Preferences2Activity) activity);
        }

        // Any activity that is not a Preferences2Activity must be a PreferencesPackageActivity, or
        // this cast throws ClassCastException.
        return new PackagePreferenceEditor((PreferencesPackageActivity) activity);
    }

    public static void refreshPreferences(Activity activity) {
        if (activity instanceof PreferencesActivity) {
            ((PreferencesActivity) activity).refresh();
        }
    }

    public static void openPreferences(Activity activity) {
        IntentLauncher.start(activity, Preferences2Activity.class);
    }

    public static void openSosPreferences(Activity activity) {
        // Differs from openPreferences only by the explicit intent carrying the
        // sosPreferenceScreen action.
        IntentLauncher.start(
                activity,
                Preferences2Activity.class,
                new Intent(activity, Preferences2Activity.class)
                        .setAction("sosPreferenceScreen"));
    }
}
