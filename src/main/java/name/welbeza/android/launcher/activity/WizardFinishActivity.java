/*
 * Last wizard page, with a spinner of finish options that starts at the first item. On next,
 * choosing the second item asks for the app to become the default launcher; any other choice opens
 * HomeActivity directly, and the page finishes either way.
 */
package name.welbeza.android.launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.res.ImageIds;
import app.res.PreferenceValues;
import app.res.ResourceIds;
import res.ViewIds;
import app.startup2.DialogFacade;
import app.startup2.DrawableUtils;

import intents.DefaultLauncher;

import app.navigation.IntentLauncher;

import name.welbeza.android.activity.WizardActivity;

public class WizardFinishActivity extends WizardActivity {

    @Override
    protected int getLabelId() {
        return ResourceIds.wizardFinish;
    }

    @Override
    protected int getIconId() {
        return ImageIds.wizardIcon;
    }

    @Override
    protected Class getTargetActivity() {
        return WizardFinishActivity.class;
    }

    @Override
    protected Class getBackActivity() {
        return WizardSecurityActivity.class;
    }

    @Override
    protected Class getNextActivity() {
        return HomeActivity.class;
    }

    @Override
    protected int getSpinnerSelection() {
        // Fixed at the first option; no stored value is read.
        return 0;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupButton(ViewIds.nextButton, getNextButtonTextId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 1 is the second entry of finishOptions, and the launcher request takes
                // the place of starting HomeActivity directly.
                if (getSpinner().getSelectedItemPosition() == 1) {
                    DefaultLauncher.makeDefault(WizardFinishActivity.this);
                } else {
                    IntentLauncher.start(WizardFinishActivity.this, HomeActivity.class);
                }
                finish();
            }
        });
    }

    @Override
    protected void setupImage() {
        DrawableUtils.setImageDrawable(findViewById(ViewIds.image), null);
    }

    @Override
    protected CharSequence[] getSpinnerItems() {
        return getResources().getStringArray(PreferenceValues.finishOptions);
    }

    @Override
    protected AdapterView.OnItemSelectedListener getSpinnerListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen position is mirrored onto the spinner of whichever activity
                // DialogFacade reports as current, but only when that activity is a
                // WizardFinishActivity. Otherwise nothing happens here, and the next button reads
                // the spinner itself.
                Activity activity = DialogFacade.currentActivity();
                if (activity instanceof WizardFinishActivity) {
                    ((WizardFinishActivity) activity).getSpinner().setSelection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }
}
