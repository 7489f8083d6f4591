/*
 * Wizard page where the user picks where the app preferences entry appears among the applications.
 * The spinner starts from the saved setting, and each selection writes the matching value from
 * applicationsShowOnValues at once. Next leads to WizardFinishActivity and back to
 * WizardSecurityActivity.
 */
package name.welbeza.android.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.AppPreferences;
import app.res.ImageIds;
import app.res.PreferenceValues;
import app.res.ResourceIds;

import name.welbeza.android.activity.WizardActivity;

public class WizardPreferencesActivity extends WizardActivity {

    @Override
    protected int getLabelId() {
        return ResourceIds.wizardPreferences;
    }

    @Override
    protected Class getTargetActivity() {
        return WizardPreferencesActivity.class;
    }

    @Override
    protected int getIconId() {
        return ImageIds.preferencesIcon;
    }

    @Override
    protected Class getNextActivity() {
        return WizardFinishActivity.class;
    }

    @Override
    protected Class getBackActivity() {
        return WizardSecurityActivity.class;
    }

    @Override
    protected int getSpinnerSelection() {
        // Top maps to 1 and bottom to 2; anything else, including neither set, maps to 0. Top wins
        // if both report true.
        AppPreferences preferences = new AppPreferences(this);
        if (preferences.isApplicationsPreferencesShowOnTop()) {
            return 1;
        } else if (preferences.isApplicationsPreferencesShowOnBottom()) {
            return 2;
        }
        return 0;
    }

    @Override
    protected AdapterView.OnItemSelectedListener getSpinnerListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Labels and values are parallel arrays, so each position in
                // applicationsShowOnLabels must match the same position in
                // applicationsShowOnValues.
                String[] values = getResources().getStringArray(PreferenceValues.applicationsShowOnValues);
                new AppPreferences(WizardPreferencesActivity.this).setApplicationsPreferencesShowOn(values[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    @Override
    protected CharSequence[] getSpinnerItems() {
        return getResources().getStringArray(PreferenceValues.applicationsShowOnLabels);
    }
}
