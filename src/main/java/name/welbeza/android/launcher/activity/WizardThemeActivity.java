/*
 * Wizard page for picking a theme. The spinner position is the stored theme index, and the page
 * icon follows that index. Each selection stores the matching value from themeValues and calls
 * goToTarget, whose target is this page.
 */
package name.welbeza.android.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import iconcache.IconCaches;
import app.prefs.AppPreferences;
import app.res.ImageIds;
import app.res.PreferenceValues;
import app.res.ResourceIds;

import name.welbeza.android.activity.WizardActivity;

public class WizardThemeActivity extends WizardActivity {

    @Override
    protected int getLabelId() {
        return ResourceIds.wizardTheme;
    }

    @Override
    protected Class getTargetActivity() {
        return WizardThemeActivity.class;
    }

    @Override
    protected int getIconId() {
        int themeIndex = new AppPreferences(this).getThemeIndex();
        // Indexes 1 and 2 have their own icons; every other index uses the default icon.
        if (themeIndex == 1) {
            return ImageIds.themeIcon1;
        } else if (themeIndex == 2) {
            return ImageIds.themeIcon2;
        }
        return ImageIds.themeIconDefault;
    }

    @Override
    protected Class getNextActivity() {
        return WizardSecurityActivity.class;
    }

    @Override
    protected void onDestroy() {
        // System icon caches are cleared when the page is destroyed, before the base class
        // teardown.
        IconCaches.clearSystemCaches();
        super.onDestroy();
    }

    @Override
    protected Class getBackActivity() {
        return WizardTextSizeActivity.class;
    }

    @Override
    protected int getSpinnerSelection() {
        // The stored index is used directly as the spinner position, so themeValues and
        // themeLabels must keep the same order as those indexes.
        return new AppPreferences(this).getThemeIndex();
    }

    @Override
    protected AdapterView.OnItemSelectedListener getSpinnerListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = WizardThemeActivity.this.getResources().getStringArray(PreferenceValues.themeValues)[position];
                // The first argument is an empty string; the value is the entry of themeValues at
                // the chosen position.
                new AppPreferences(WizardThemeActivity.this).setThemeAndExternal("", value);
                goToTarget();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    @Override
    protected CharSequence[] getSpinnerItems() {
        return getResources().getStringArray(PreferenceValues.themeLabels);
    }
}
