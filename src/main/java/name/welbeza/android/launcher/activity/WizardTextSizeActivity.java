/*
 * Wizard page for choosing among three text sizes. The spinner starts from the saved size, and
 * every selection stores the new size at once and calls goToTarget, whose target is this same
 * page.
 */
package name.welbeza.android.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.AppPreferences;
import app.res.ImageIds;
import app.res.PreferenceValues;
import app.res.ResourceIds;

import name.welbeza.android.activity.WizardActivity;

public class WizardTextSizeActivity extends WizardActivity {

    @Override
    protected int getLabelId() {
        return ResourceIds.wizardTextSize;
    }

    @Override
    protected Class getTargetActivity() {
        return WizardTextSizeActivity.class;
    }

    @Override
    protected int getIconId() {
        return ImageIds.textSizeIcon;
    }

    @Override
    protected Class getNextActivity() {
        return WizardThemeActivity.class;
    }

    @Override
    protected Class getBackActivity() {
        return WizardLanguageActivity.class;
    }

    @Override
    protected int getSpinnerSelection() {
        AppPreferences preferences = new AppPreferences(this);
        // Medium maps to 1 and large to 2; smallest or any other state maps to 0.
        if (preferences.isTextSizeMedium()) {
            return 1;
        } else if (preferences.isTextSizeLarge()) {
            return 2;
        }
        return 0;
    }

    @Override
    protected AdapterView.OnItemSelectedListener getSpinnerListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppPreferences preferences = new AppPreferences(WizardTextSizeActivity.this);
                // Smallest is written first as the base, then raised for position 1 or 2, so
                // position 0 or any higher position leaves smallest stored.
                preferences.setTextSizeSmallest();
                if (position == 1) {
                    preferences.setTextSizeMedium();
                }
                if (position == 2) {
                    preferences.setTextSizeLarge();
                }
                // Runs on every selection, including the one the spinner reports for its initial
                // position.
                goToTarget();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    @Override
    protected CharSequence[] getSpinnerItems() {
        return getResources().getStringArray(PreferenceValues.textSizeOptions);
    }

}
