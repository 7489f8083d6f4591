/*
 * Shows a permissions disclaimer read from the permissions.txt asset as a wizard page. When the
 * next button is pressed, it walks the user through becoming the default dialer and then the
 * default SMS app. Only once both checks pass does it store the agreement and open the next page.
 * Results from the role flows come back through onActivityResult, which continues the same chain.
 */
package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.permissions.PermissionHelper;
import app.prefs.AppPreferences;
import app.res.ImageIds;
import app.res.ResourceIds;
import res.ViewIds;
import app.startup2.DrawableUtils;

import app.views.ViewStyler;

import assets.AssetReader;

import name.welbeza.android.activity.InformationalActivity;

import app.navigation.IntentLauncher;

public class WelcomeDisclaimerPermissionsActivity extends InformationalActivity {

    @Override
    protected String getAssetName() {
        // Returns the contents read from permissions.txt rather than a file name.
        return AssetReader.read(this, "permissions.txt");
    }

    @Override
    protected int getLabelId() {
        return ResourceIds.welcomeDisclaimerPermissions;
    }

    @Override
    protected int getIconId() {
        return ImageIds.wizardIcon;
    }

    @Override
    protected Class getBackActivity() {
        return WizardLanguageActivity.class;
    }

    @Override
    protected Class getTargetActivity() {
        return WelcomeDisclaimerPermissionsActivity.class;
    }

    @Override
    protected Class getNextActivity() {
        return WizardLanguageActivity.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result under code 1297 goes straight on to the SMS flow without rechecking the dialer.
        // A result under 1298 finishes the wizard only if both checks now pass, and otherwise the
        // page stays. Other codes are ignored.
        if (requestCode == 1297) {
            PermissionHelper.requestDefaultSmsFlow(this);
        } else if (requestCode == 1298) {
            if (PermissionHelper.isDialerReady(this) && PermissionHelper.isSmsReady(this)) {
                saveAgreement();
                finishWizard();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewStyler.setOnClick(findViewById(ViewIds.infoButton), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.openInfo(WelcomeDisclaimerPermissionsActivity.this);
            }
        });

        setupButton(ViewIds.nextButton, getNextButtonTextId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsAndContinue();
            }
        });
    }

    private void checkPermissionsAndContinue() {
        // Dialer first, then SMS: each press starts at most one flow, and completion is picked up
        // in onActivityResult or on the next press.
        if (!PermissionHelper.isDialerReady(this)) {
            PermissionHelper.requestDefaultDialerFlow(this);
        } else if (!PermissionHelper.isSmsReady(this)) {
            PermissionHelper.requestDefaultSmsFlow(this);
        } else {
            saveAgreement();
            finishWizard();
        }
    }

    private void finishWizard() {
        IntentLauncher.start(this, getNextActivity());
        finish();
    }

    private void saveAgreement() {
        new AppPreferences(this).putString("disclaimer", "agree");
    }

    @Override
    protected void setupImage() {
        DrawableUtils.setImageDrawable(findViewById(ViewIds.image), null);
    }
}
