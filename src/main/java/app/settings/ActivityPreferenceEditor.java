/*
 * Hides preferences through the hosting settings activity instead of editing a preference tree, so
 * both removal and retention are handed to the activity's own hide methods.
 */
package app.settings;

import name.welbeza.android.launcher.activity.Preferences2Activity;

class ActivityPreferenceEditor extends PreferenceEditor {

    private final Preferences2Activity activity;

    ActivityPreferenceEditor(Preferences2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void removePreferences(String preference, String... subPreferences) {
        // With no sub-keys the whole preference is hidden; otherwise only the listed sub-keys are
        // hidden and the named parent is not passed on.
        if (subPreferences.length == 0) {
            activity.hidePreferences(preference);
        } else {
            activity.hidePreferences(subPreferences);
        }
    }

    @Override
    public void retainPreferences(String preference, String... exceptionList) {
        activity.hidePreferencesExcept(preference, exceptionList);
    }
}
