/*
 * Removes preferences directly from the preference screen of a package preferences activity.
 * Removal works by key, either of a whole preference or of children inside a group, and retention
 * is turned into a removal of every direct child not listed as an exception.
 */
package app.settings;

import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import java.util.Arrays;
import java.util.Vector;

import name.welbeza.android.launcher.activity.preferences.PreferencesPackageActivity;

public class PackagePreferenceEditor extends PreferenceEditor {

    private final PreferenceScreen screen;

    PackagePreferenceEditor(PreferencesPackageActivity activity) {
        // The screen is read once here, so later changes must still go to that same screen object.
        screen = activity.getPreferenceScreen();
    }

    @Override
    public void removePreferences(String preference, String... subPreferences) {
        Preference pref = screen.findPreference(preference);
        // Unknown keys are ignored, so callers may list preferences that a given screen does not
        // have.
        if (pref == null) {
            return;
        }

        // An empty sub-key list removes the preference itself; with sub-keys the preference stays
        // and only those children go.
        if (subPreferences.length == 0) {
            screen.removePreference(pref);
        }

        if (pref instanceof PreferenceGroup) {
            PreferenceGroup prefGroup = (PreferenceGroup) pref;
            // Sub-keys not found in the group are skipped.
            for (String subPref : subPreferences) {
                Preference toBeRemoved = prefGroup.findPreference(subPref);
                if (toBeRemoved != null) {
                    prefGroup.removePreference(toBeRemoved);
                }
            }
        }
    }

    @Override
    public void retainPreferences(String preference, String... exceptionList) {
        Preference pref = screen.findPreference(preference);
        if (pref == null) {
            return;
        }

        Vector<String> toDelete = new Vector<String>();
        if (pref instanceof PreferenceGroup) {
            PreferenceGroup prefGroup = (PreferenceGroup) pref;
            // Only direct children are checked. Example: a group with children a, b and c and
            // exception list [b] removes a and c.
            for (int i = 0; i < prefGroup.getPreferenceCount(); i++) {
                String subPrefKey = prefGroup.getPreference(i).getKey();
                if (!Arrays.asList(exceptionList).contains(subPrefKey)) {
                    toDelete.add(subPrefKey);
                }
            }
        }
        // With nothing to drop the preference stays: no sub-keys would remove it whole.
        if (!toDelete.isEmpty()) {
            removePreferences(preference, toDelete.toArray(new String[toDelete.size()]));
        }
    }
}
