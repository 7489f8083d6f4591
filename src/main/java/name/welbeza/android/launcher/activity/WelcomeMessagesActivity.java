package name.welbeza.android.launcher.activity;

/**
 * The messages entry's welcome while the app cannot yet be used for messages: the default-app and
 * permissions step, which then opens the messages screen.
 */
public class WelcomeMessagesActivity extends WelcomeDisclaimerPermissionsActivity {

    @Override
    protected Class getNextActivity() {
        return MessagesActivity.class;
    }
}
