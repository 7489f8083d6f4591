package name.welbeza.android.launcher.activity;

import name.welbeza.android.activity.NagActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * Tells where the full version is bought: here, or at any time in the settings.
 */
public class NagInformationActivity extends NagActivity {

    @Override
    protected int getTextId() {
        return R.string.nagInformationText;
    }
}
