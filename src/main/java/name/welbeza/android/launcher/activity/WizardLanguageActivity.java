/*
 * A wizard step that lets the user pick the app language from a spinner, save it in AppPreferences
 * and move on. Spinner positions map one-to-one onto the R.array.languagesReturnValue entries. The
 * initial selection is found by matching the stored language back to its index. Choosing an item
 * saves the value and calls goToTarget. The back button, labelled as skip, leads to HomeActivity,
 * and the next step is WizardTextSizeActivity.
 */
package name.welbeza.android.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.AppPreferences;
import app.settings.LanguageOptions;

import name.welbeza.android.activity.WizardActivity;
import name.welbeza.android.launcher.bigmessages.R;

public class WizardLanguageActivity extends WizardActivity {
    @Override
    protected int getIconId() {
        return R.drawable.wizard_language;
    }

    @Override
    protected Class<?> getNextActivity() {
        return WizardTextSizeActivity.class;
    }

    @Override
    protected Class<?> getBackActivity() {
        return HomeActivity.class;
    }

    @Override
    protected int getBackButtonTextId() {
        return R.string.wizardSkip;
    }

    @Override
    protected int getSpinnerSelection() {
        // Linear search of the stored value: if it equals entry 2 the spinner starts at 2, and an
        // unmatched or null language falls back to position 0.
        final AppPreferences preferences = new AppPreferences(this);
        final String language = preferences.getLanguage();
        final String[] languagesReturnValue = getResources().getStringArray(R.array.languagesReturnValue);
        for (int i = 0; i < languagesReturnValue.length; i++) {
            if (languagesReturnValue[i].equals(language)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected AdapterView.OnItemSelectedListener getSpinnerListener() {
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The position indexes languagesReturnValue directly, so the entries from getSpinnerItems() must
                // keep the same order and length as that array.
                final String[] languagesReturnValue = getResources().getStringArray(R.array.languagesReturnValue);
                final String language = languagesReturnValue[position];
                final AppPreferences preferences = new AppPreferences(WizardLanguageActivity.this);
                preferences.setLanguage(language);
                // The language is saved before goToTarget runs, so the stored preference is
                // already in place when navigation happens.
                goToTarget();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // Do nothing
            }
        };
    }

    @Override
    protected CharSequence[] getSpinnerItems() {
        // The labels of the languages setting, in the order of languagesReturnValue.
        return new LanguageOptions(this).getLabels();
    }

    @Override
    protected int getLabelId() {
        return R.string.preferencesLanguageSelectTitle;
    }

    @Override
    protected Class<?> getTargetActivity() {
        // The target is this same activity class, not the next wizard step.
        return WizardLanguageActivity.class;
    }
}
