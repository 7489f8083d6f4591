package name.welbeza.android.launcher.activity;

import android.os.Bundle;
import android.view.View;

import app.prefs.AppPreferences;
import app.res.ImageIds;
import app.res.ResourceIds;

import assets.AssetReader;

import name.welbeza.android.activity.InformationalActivity;
import name.welbeza.android.launcher.bigmessages.R;

import res.ViewIds;

/**
 * The disclaimer a new user agrees to before anything else. Agreeing leads on to the default-app
 * step, which stores the agreement; disagreeing is stored and closes the app, so the disclaimer
 * shows again on its next start.
 */
public class WelcomeDisclaimerActivity extends InformationalActivity {

    @Override
    protected String getAssetName() {
        return AssetReader.read(this, "disclaimer.txt");
    }

    @Override
    protected int getLabelId() {
        return ResourceIds.welcomeDisclaimer;
    }

    @Override
    protected int getIconId() {
        return ImageIds.wizardIcon;
    }

    @Override
    protected Class getBackActivity() {
        return HomeActivity.class;
    }

    @Override
    protected Class getTargetActivity() {
        return WelcomeDisclaimerActivity.class;
    }

    @Override
    protected Class getNextActivity() {
        return WelcomeDisclaimerPermissionsActivity.class;
    }

    @Override
    protected int getNextButtonTextId() {
        return R.string.disclaimerAgree;
    }

    @Override
    protected int getBackButtonTextId() {
        return R.string.disclaimerDisagree;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(ViewIds.infoButton).setVisibility(View.GONE);
        setupButton(getFocusViewId(), getBackButtonTextId(), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new AppPreferences(WelcomeDisclaimerActivity.this).putString("disclaimer", "disagree");
                finishAffinity();
            }
        });
    }
}
