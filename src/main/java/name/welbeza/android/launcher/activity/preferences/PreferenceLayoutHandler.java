/*
 * Gives every visited preference a custom layout. Categories, including subclasses of
 * PreferenceCategory, get R.layout.preference_category, and all other preferences get
 * R.layout.preference.
 */
package name.welbeza.android.launcher.activity.preferences;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * Customizes preference layout.
 */
class PreferenceLayoutHandler extends PreferenceTreeVisitor {

	public PreferenceLayoutHandler(PreferencesPackageActivity activity) {
		super(activity);
	}

	@Override
	void visitPreference(PreferenceGroup parent, Preference preference) {
		final int layoutResource = (preference instanceof PreferenceCategory) ? R.layout.preference_category : R.layout.preference;
		preference.setLayoutResource(layoutResource);
	}

}
