/*
 * Walks the activity's preference tree and removes each preference whose key is in a fixed
 * hidden-key list. After any removal it starts the walk again from the root, because the group it
 * was iterating over has changed.
 */
package name.welbeza.android.launcher.activity.preferences;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Removes the phone options preference
 */
class PhoneOptionsPreferenceRemover extends PreferenceTreeVisitor {

    private static final List hiddenKeys = Arrays.asList(new String[]{"contactShowPhoneOptionsTitle"});

    public PhoneOptionsPreferenceRemover(PreferencesPackageActivity activity) {
        super(activity);
    }

    @Override
    void visitPreference(PreferenceGroup group, Preference preference) {
        String key = preference.getKey();
        // Preferences without a key pass null here, which matches no entry, so they are kept.
        if (hiddenKeys.contains(key)) {
            group.removePreference(preference);
            // Visit everything again since we modified the hierarchy
            visitAll();
        }
    }
}
