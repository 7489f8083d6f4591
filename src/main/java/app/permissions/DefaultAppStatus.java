package app.permissions;

import android.content.Context;

import name.welbeza.android.launcher.activity.MessagesActivity;
import name.welbeza.android.launcher.activity.PhoneActivity;

public abstract class DefaultAppStatus {

    public static boolean canUseMessages(Context context) {
        boolean isReady = PermissionHelper.isSmsReady(context);
        boolean hasActivity = ActivityPermissions.hasPermissionsFor(context, MessagesActivity.class);
        boolean hasPermissions = PermissionHelper.hasPermissions(context, Permissions.messagePermissions);
        return isReady && hasActivity && hasPermissions;
    }

    public static boolean canUsePhone(Context context) {
        boolean isReady = PermissionHelper.isDialerReady(context);
        boolean hasActivity = ActivityPermissions.hasPermissionsFor(context, PhoneActivity.class);
        boolean hasPermissions = PermissionHelper.hasPermissions(context, Permissions.callPermissions);
        return isReady && hasActivity && hasPermissions;
    }
}
