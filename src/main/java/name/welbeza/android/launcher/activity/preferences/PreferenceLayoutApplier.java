/*
 * Gives every preference in the activity's screen a layout resource from LayoutResources by way of
 * the inherited tree walk; nothing is changed until visitAll is called.
 */
package name.welbeza.android.launcher.activity.preferences;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;

import res.LayoutResources;

class PreferenceLayoutApplier extends PreferenceTreeVisitor {

    public PreferenceLayoutApplier(final PreferencesPackageActivity activity) {
        super(activity);
    }

    @Override
    void visitPreference(final PreferenceGroup group, final Preference preference) {
        // Categories get the category layout, and all other preferences, including nested screens,
        // get the general preference layout.
        final int layout = (preference instanceof PreferenceCategory) ? LayoutResources.categoryLayoutId : LayoutResources.preferenceLayoutId;
        preference.setLayoutResource(layout);
    }
}
