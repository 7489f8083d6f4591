package name.welbeza.android.activity;

import android.os.Bundle;
import android.view.View;

import app.activity.ActivityIdLookup;
import app.res.ImageIds;

import name.welbeza.android.launcher.activity.BuyActivity;
import name.welbeza.android.launcher.activity.HomeActivity;
import name.welbeza.android.launcher.bigmessages.R;

import res.Ids;
import res.ViewIds;

/**
 * A note shown over the home screens, such as that the licence is not bought. Next leads to the
 * buy screen, or onwards when a note has no next screen; Back goes onwards, to the home screens
 * below.
 */
public abstract class NagActivity extends InformationalActivity {

    /**
     * @return The note's text.
     */
    protected abstract int getTextId();

    @Override
    protected String getAssetName() {
        return getString(getTextId());
    }

    @Override
    protected int getLabelId() {
        return ActivityIdLookup.getIdFor(getClass());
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
    protected Class getNextActivity() {
        return BuyActivity.class;
    }

    @Override
    protected Class getTargetActivity() {
        return getClass();
    }

    @Override
    protected int getNextButtonTextId() {
        return getNextActivity() == BuyActivity.class ? R.string.buy : super.getNextButtonTextId();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(ViewIds.infoButton).setVisibility(View.GONE);
        final View.OnClickListener onwards = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        };
        setupButton(getFocusViewId(), getBackButtonTextId(), onwards);
        if (getNextActivity() == null) {
            setupButton(Ids.next_button, getNextButtonTextId(), onwards);
        }
    }
}
