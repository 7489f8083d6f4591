package name.welbeza.android.launcher.activity;

import name.welbeza.android.activity.NagActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * The first run of a new version with the licence bought: the notes, then onwards.
 */
public class WelcomeUpdateActivity extends NagActivity {

    @Override
    protected int getTextId() {
        return R.string.welcomeUpdateText;
    }

    @Override
    protected Class getNextActivity() {
        return null;
    }
}
