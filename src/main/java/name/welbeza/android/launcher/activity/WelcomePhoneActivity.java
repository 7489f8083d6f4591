package name.welbeza.android.launcher.activity;

/**
 * The phone entry's welcome while the app cannot yet be used for calls: the default-app and
 * permissions step, which then opens the phone screen.
 */
public class WelcomePhoneActivity extends WelcomeDisclaimerPermissionsActivity {

    @Override
    protected Class getNextActivity() {
        return PhoneActivity.class;
    }
}
