package name.welbeza.android.launcher.activity;

import name.welbeza.android.activity.NagActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * Asks to switch to the full version, after which these notes no longer show.
 */
public class NagSwitchActivity extends NagActivity {

    @Override
    protected int getTextId() {
        return R.string.nagSwitchText;
    }
}
