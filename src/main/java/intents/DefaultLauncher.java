package intents;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Build;

/**
 * Asks the user to make this app the home screen.
 */
public abstract class DefaultLauncher {

    public static void makeDefault(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final RoleManager roles = activity.getSystemService(RoleManager.class);
            if (roles.isRoleAvailable(RoleManager.ROLE_HOME) && !roles.isRoleHeld(RoleManager.ROLE_HOME)) {
                // For a result, else the system cannot tell who asks for the role.
                activity.startActivityForResult(roles.createRequestRoleIntent(RoleManager.ROLE_HOME), 0);
                return;
            }
        }
        // Without the role the system asks which home screen to use, unless one is already set.
        activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
