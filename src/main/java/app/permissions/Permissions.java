/*
 * Defines the permission groups the app asks for, built once at class load from AppConfig and the
 * API level, and joins them with concat into feature sets such as callPermissions and
 * messagePermissions. A disabled phone or messages feature turns its call-log or SMS group into an
 * empty array, which shrinks every set built from it. Small helpers check or request one group
 * through PermissionHelper.
 */
package app.permissions;

import android.app.Activity;
import android.content.Context;

import app.util.ApiLevels;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class Permissions {

    /**
     * The config is read only once, so changing the phone setting later leaves these arrays as
     * they are.
     */
    public static final String[] callLogPermissions = AppConfig.getInstance().isPhoneDisabled() ? new String[0]
            : new String[]{
            "android.permission.WRITE_CALL_LOG",
            "android.permission.READ_CALL_LOG",
    };
    public static final String[] contactPermissions = {
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.GET_ACCOUNTS",
    };
    public static final String[] locationPermissions = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
    };
    public static final String[] phonePermissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.CALL_PHONE",
    };
    public static final String[] smsPermissions = AppConfig.getInstance().isMessagesDisabled() ? new String[0]
            : new String[]{
            "android.permission.SEND_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_MMS",
    };
    /**
     * Whether the storage permission is needed depends on ApiLevels; otherwise the group is empty
     * and adds nothing to its sets.
     */
    public static final String[] storagePermissions = (ApiLevels.needsReadExternalStorage()) ? new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
    } : new String[0];
    public static final String[] basePermissions = {
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_ADMIN",
            "android.permission.FOREGROUND_SERVICE",
            "android.permission.CHANGE_NETWORK_STATE",
            "android.permission.CHANGE_WIFI_STATE",
            "android.permission.GET_ACCOUNTS",
            "android.permission.VIBRATE",
            "android.permission.WAKE_LOCK",
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.GET_TASKS",
            "android.permission.INTERNET",
            "android.permission.RECEIVE_BOOT_COMPLETED",
    };
    /**
     * Static fields initialize in textual order, so these concat calls must stay below the groups
     * they use, or they would iterate a null array and throw; duplicates are kept, so GET_ACCOUNTS
     * appears twice here.
     */
    public static final String[] allPermissions = concat(callLogPermissions, contactPermissions,
            phonePermissions, smsPermissions, storagePermissions, basePermissions);
    public static final String[] callPermissions = concat(callLogPermissions, contactPermissions, phonePermissions);
    public static final String[] messagePermissions = concat(smsPermissions, contactPermissions);
    public static final String[] contactsStoragePermissions = concat(contactPermissions, storagePermissions);
    /**
     * For example, with messages disabled and SOS SMS enabled the SMS group is empty and this set
     * is the two phone permissions plus SEND_SMS; with messages enabled it is the phone
     * permissions plus the four SMS ones.
     */
    public static final String[] phoneSmsPermissions = concat(
            phonePermissions,
            smsPermissions,
            AppConfig.getInstance().isMessagesDisabled() && AppConfig.getInstance().isSosSmsEnabled()
                    ? new String[]{"android.permission.SEND_SMS"} : new String[0]
    );

    public static boolean hasPhonePermissions(Context context) {
        return PermissionHelper.hasPermissions(context, phonePermissions);
    }

    public static boolean hasCallLogPermission(Context context) {
        return PermissionHelper.hasPermissions(context, callLogPermissions);
    }

    public static boolean hasContactsPermission(Context context) {
        return PermissionHelper.hasPermissions(context, contactPermissions);
    }

    /**
     * @param asDefaultDialer true to ask for the dialer role first, which brings the phone
     *                        permissions, while the app may ask for it and does not hold it.
     */
    public static void requestPhonePermissions(Activity activity, int requestCode, boolean asDefaultDialer) {
        // isDialerReady also passes when the phone feature is off, below M, or when the ask
        // preference is off, so those cases fall through to a plain permission request.
        if (asDefaultDialer && !PermissionHelper.isDialerReady(activity)) {
            PermissionHelper.requestDefaultDialerFlow(activity);
        } else {
            PermissionHelper.requestPermissions(activity, phonePermissions, requestCode);
        }
    }

    public static void requestCallLogPermission(Activity activity, int requestCode) {
        PermissionHelper.requestPermissions(activity, callLogPermissions, requestCode);
    }

    public static void requestContactsPermission(Activity activity, int requestCode) {
        PermissionHelper.requestPermissions(activity, contactPermissions, requestCode);
    }

    /**
     * Flattens the arrays in argument order and keeps duplicates; an empty source adds nothing.
     */
    private static String[] concat(String[]... sources) {
        List acc = new ArrayList();
        for (int i = 0; i < sources.length; i++) {
            String[] source = sources[i];
            for (String permission : source) {
                acc.add(permission);
            }
        }
        return (String[]) acc.toArray(new String[acc.size()]);
    }
}
