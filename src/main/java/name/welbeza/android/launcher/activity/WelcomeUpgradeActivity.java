package name.welbeza.android.launcher.activity;

import name.welbeza.android.activity.NagActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * The first run of a new version while the licence is not bought: the notes, and the way to
 * upgrade to the full version.
 */
public class WelcomeUpgradeActivity extends NagActivity {

    @Override
    protected int getTextId() {
        return R.string.welcomeUpgradeText;
    }
}
