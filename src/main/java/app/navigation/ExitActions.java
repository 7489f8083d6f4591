package app.navigation;

import android.app.Activity;
import android.content.Intent;

/**
 * What closing the app to apply a change does: its screens are closed and its home screen is opened
 * anew, so that they are built again with the new settings.
 */
public abstract class ExitActions {

    public static void perform(Activity activity) {
        IntentLauncher.start(activity, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(activity.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
