/*
 * Phone counterpart of HomeMessagesActivity: HomeEcosystemActivity opens PhoneActivity once
 * DefaultAppStatus.canUsePhone holds and WelcomePhoneActivity before that, and may request the
 * phone permission set.
 */
package name.welbeza.android.launcher.activity;

import app.permissions.DefaultAppStatus;

import preferences.EcosystemUtils;

public class HomePhoneActivity extends HomeEcosystemActivity {

    @Override
    Class getWelcomeActivity() {
        return WelcomePhoneActivity.class;
    }

    @Override
    boolean isSetUp() {
        return DefaultAppStatus.canUsePhone(this);
    }

    @Override
    Class getMainActivity() {
        return PhoneActivity.class;
    }

    @Override
    String[] getPermissions() {
        return EcosystemUtils.PHONE_PERMISSIONS;
    }
}
