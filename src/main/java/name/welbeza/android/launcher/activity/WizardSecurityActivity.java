/*
 * Wizard page with an on/off spinner for three privacy settings: deleting system call log entries,
 * contact details and message details. The spinner shows on when any one of them is set. Choosing
 * an item sets all three to the same value, so mixed settings collapse to all on or all off.
 */
package name.welbeza.android.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.AppPreferences;
import app.res.ImageIds;
import app.res.PreferenceValues;
import app.res.ResourceIds;

import name.welbeza.android.activity.WizardActivity;

public class WizardSecurityActivity extends WizardActivity {

    @Override
    protected int getLabelId() {
        return ResourceIds.wizardSecurity;
    }

    @Override
    protected Class getTargetActivity() {
        return WizardSecurityActivity.class;
    }

    @Override
    protected int getIconId() {
        return ImageIds.securityIcon;
    }

    /**
     * Next goes straight to WizardFinishActivity.
     */
    @Override
    protected Class getNextActivity() {
        return WizardFinishActivity.class;
    }

    @Override
    protected Class getBackActivity() {
        return WizardThemeActivity.class;
    }

    private boolean isSecurityEnabled() {
        AppPreferences preferences = new AppPreferences(this);
        // The non-short-circuit | reads all three preferences, and a single true is enough to
        // select position 1.
        return preferences.isCallLogDeleteSystem() | preferences.isContactDetailDelete() | preferences.isMessageDetailDelete();
    }

    private void setSecurityEnabled(boolean security) {
        AppPreferences preferences = new AppPreferences(this);
        preferences.setContactDetailDelete(security);
        preferences.setMessageDetailDelete(security);
        preferences.setCallLogDeleteSystem(security);
    }

    @Override
    protected int getSpinnerSelection() {
        return isSecurityEnabled() ? 1 : 0;
    }

    @Override
    protected AdapterView.OnItemSelectedListener getSpinnerListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only position 1 means on; position 0 or any other position turns all three off.
                boolean security = position == 1;
                setSecurityEnabled(security);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    @Override
    protected CharSequence[] getSpinnerItems() {
        return getResources().getStringArray(PreferenceValues.securityOptions);
    }
}
