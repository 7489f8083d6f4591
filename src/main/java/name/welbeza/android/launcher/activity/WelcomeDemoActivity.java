package name.welbeza.android.launcher.activity;

import name.welbeza.android.activity.NagActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * Tells that this is the free version and what needs the full version.
 */
public class WelcomeDemoActivity extends NagActivity {

    @Override
    protected int getTextId() {
        return R.string.welcomeDemoText;
    }
}
