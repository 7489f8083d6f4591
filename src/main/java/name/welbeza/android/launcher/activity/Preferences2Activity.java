package name.welbeza.android.launcher.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import java.util.Arrays;
import java.util.List;

/**
 * The settings screen that the app opens (SettingsScreens). Rows are hidden wherever they stand in
 * the tree. Started with the key of a screen as its action ("sosPreferenceScreen"), it shows that
 * screen alone.
 */
public class Preferences2Activity extends PreferencesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String action = getIntent().getAction();
        final Preference screen = action == null ? null : findPreference(action);
        if (screen instanceof PreferenceScreen) {
            setPreferenceScreen((PreferenceScreen) screen);
        }
    }

    public void hidePreferences(String... keys) {
        hide(getPreferenceScreen(), Arrays.asList(keys), false);
    }

    /**
     * Hides the rows of the group except the given ones.
     */
    public void hidePreferencesExcept(String group, String[] exceptions) {
        final Preference preference = findPreference(group);
        if (preference instanceof PreferenceGroup) {
            hide((PreferenceGroup) preference, Arrays.asList(exceptions), true);
        }
    }

    /**
     * Removes the rows whose keys are listed (or, with allBut, not listed); the first looks into the
     * nested groups as well.
     */
    private static void hide(PreferenceGroup group, List<String> keys, boolean allBut) {
        for (int i = group.getPreferenceCount() - 1; i >= 0; i--) {
            final Preference preference = group.getPreference(i);
            if (keys.contains(preference.getKey()) != allBut) {
                group.removePreference(preference);
            } else if (!allBut && preference instanceof PreferenceGroup) {
                hide((PreferenceGroup) preference, keys, false);
            }
        }
    }
}
