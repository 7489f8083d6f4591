/*
 * Walks the activity's preference hierarchy depth first for subclasses, which implement
 * visitPreference and start the walk with visitAll. Nested screens and categories are walked
 * before visitPreference is called on the group itself, so a group's children are visited before
 * the group.
 */
package name.welbeza.android.launcher.activity.preferences;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

abstract class PreferenceTreeVisitor {

    private final PreferencesPackageActivity activity;

    PreferenceTreeVisitor(PreferencesPackageActivity activity) {
        this.activity = activity;
    }

    abstract void visitPreference(PreferenceGroup group, Preference preference);


    void visitGroup(PreferenceGroup group) {
        // The bound is read again on every pass, so a visitor that removes children shortens the
        // loop instead of reading past the end.
        for (int i = 0; i < group.getPreferenceCount(); ++i) {
            final Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceScreen) {
                visitGroup((PreferenceGroup) preference);
            }
            if (preference instanceof PreferenceCategory) {
                visitGroup((PreferenceGroup) preference);
            }
            // Called for groups as well as leaves, always with the direct parent, so a subclass
            // can remove the preference from that group.
            visitPreference(group, preference);
        }
    }

    public void visitAll() {
        visitGroup(activity.getPreferenceScreen());
    }
}
