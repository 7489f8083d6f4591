/*
 * Decides whether the messages and phone features can be entered: the default-app readiness, the
 * screen's mapped permissions and the full feature permission set must all hold. Each check is
 * evaluated in full, with no short-circuit.
 */
package app.permissions;

import android.content.Context;

import name.welbeza.android.launcher.activity.MessagesActivity;
import name.welbeza.android.launcher.activity.PhoneActivity;

public abstract class DefaultAppStatus {

    public static boolean canUseMessages(Context context) {
        boolean isReady = PermissionHelper.isSmsReady(context);
        boolean hasActivityPermissions = ActivityPermissions.hasPermissionsFor(context, MessagesActivity.class);
        // With messages disabled the screen's mapped list is empty, but this set still holds the
        // contact permissions, so those remain required.
        boolean hasPermissions = PermissionHelper.hasPermissions(context, Permissions.messagePermissions);
        return isReady && hasActivityPermissions && hasPermissions;
    }

    public static boolean canUsePhone(Context context) {
        boolean isReady = PermissionHelper.isDialerReady(context);
        boolean hasActivityPermissions = ActivityPermissions.hasPermissionsFor(context, PhoneActivity.class);
        boolean hasPermissions = PermissionHelper.hasPermissions(context, Permissions.callPermissions);
        return isReady && hasActivityPermissions && hasPermissions;
    }
}
