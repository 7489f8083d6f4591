/*
 * Messages entry point for HomeEcosystemActivity: the base opens MessagesActivity once
 * DefaultAppStatus.canUseMessages holds and WelcomeMessagesActivity before that, requesting the
 * messages permission set when preference transfer is on. A short toast is shown before the base
 * onCreate runs this launch logic.
 */
package name.welbeza.android.launcher.activity;

import android.os.Bundle;
import android.widget.Toast;

import app.permissions.DefaultAppStatus;

import preferences.EcosystemUtils;

public class HomeMessagesActivity extends HomeEcosystemActivity {

    public void _showModYoloToast() {
        Toast.makeText(this, "mods.example", Toast.LENGTH_SHORT).show();
    }

    @Override
    Class getWelcomeActivity() {
        return WelcomeMessagesActivity.class;
    }

    @Override
    boolean isSetUp() {
        return DefaultAppStatus.canUseMessages(this);
    }

    @Override
    Class getMainActivity() {
        return MessagesActivity.class;
    }

    @Override
    String[] getPermissions() {
        return EcosystemUtils.MESSAGES_PERMISSIONS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        _showModYoloToast();
        super.onCreate(savedInstanceState);
    }
}
