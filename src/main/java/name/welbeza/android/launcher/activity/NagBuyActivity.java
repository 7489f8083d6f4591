package name.welbeza.android.launcher.activity;

import name.welbeza.android.activity.NagActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * A reminder that the licence is not bought, with the way to buy it.
 */
public class NagBuyActivity extends NagActivity {

    @Override
    protected int getTextId() {
        return R.string.nagBuyText;
    }
}
