/*
 * Removes preferences whose key is listed in hiddenKeys while walking the preference tree.
 */
package name.welbeza.android.launcher.activity.preferences;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Removes hidden preferences.
 */
class HiddenPreferenceHandler extends PreferenceTreeVisitor {
	private static final List<String> hiddenKeys = Arrays.asList(//
			"contactShowPhoneOptionsTitle"); //

	public HiddenPreferenceHandler(PreferencesPackageActivity activity) {
		super(activity);
	}

	@Override
	void visitPreference(PreferenceGroup parent, Preference preference) {
		final String key = preference.getKey();
		// Preferences with a null key or any key not in the list are kept, since the list holds no
		// null.
		if (hiddenKeys.contains(key)) {
			parent.removePreference(preference);
			visitAll();
		}
	}

}
