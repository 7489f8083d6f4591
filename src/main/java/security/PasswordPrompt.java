package security;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialogs.TextCallback;
import app.prefs.AppPreferences;
import app.res.ResourceIds;
import app.startup2.DialogFacade;
import app.startup2.Toasts;

/**
 * Asks for the settings password (setting preferencesMenuPassword) and runs the action once it is
 * typed right. With finishOnRefusal, a wrong password or a cancelled prompt closes the activity.
 */
public class PasswordPrompt {

    private final Activity activity;
    private final Runnable onGranted;
    private final boolean finishOnRefusal;

    public PasswordPrompt(Activity activity, Runnable onGranted, boolean finishOnRefusal) {
        this.activity = activity;
        this.onGranted = onGranted;
        this.finishOnRefusal = finishOnRefusal;
    }

    public void show() {
        // Shown while the activity resumes, before its window has the focus that attaches it.
        DialogFacade.attachActivity(activity);
        DialogFacade.createTextInputDialog(activity, ResourceIds.passwordDialogTitle, new TextCallback() {
            @Override
            public void onResult(String password) {
                if (password.equals(new AppPreferences(activity).getPreferencesMenuPassword())) {
                    onGranted.run();
                } else {
                    Toasts.showToastRes(activity, ResourceIds.passwordWrong);
                    refuse();
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                refuse();
            }
        });
    }

    private void refuse() {
        if (finishOnRefusal) {
            activity.finish();
        }
    }
}
