/*
 * Checks and requests the default dialer and SMS roles and the permission to write system
 * settings. Each request builds a fallback intent that suits the API level; on Android Q and
 * later, roleIntentOrDefault swaps it for the RoleManager request intent while the role is not yet
 * held. The chosen intent is launched through IntentLauncher with a request code, so an activity
 * caller gets the result back in onActivityResult.
 */
package app.permissions;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;

import app.navigation.IntentLauncher;

public abstract class DefaultAppIntents {

    /**
     * Returns the fallback on levels below Q, when the role service is missing, or when the role
     * is already held; that fallback may be null.
     */
    private static Intent roleIntentOrDefault(Context context, Intent fallback, String role) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            if (roleManager != null && !roleManager.isRoleHeld(role)) {
                return roleManager.createRequestRoleIntent(role);
            }
        }
        return fallback;
    }

    public static boolean isDefaultDialer(Context context) {
        // getDefaultDialerPackage needs API 23, so earlier levels count as already being the
        // default dialer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    public static boolean isDefaultSmsApp(Context context) {
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    public static boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return Settings.System.canWrite(context);
    }

    public static void requestDefaultDialer(Activity activity, int requestCode) {
        requestDefaultDialerApp(activity, requestCode, true);
    }

    public static void requestDefaultDialerApp(Activity activity, int requestCode, boolean requestDefault) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        Intent fallback = null;
        // True asks to make this package the dialer; false opens the default-apps settings on N
        // and later and leaves no intent on M, so nothing is launched there.
        if (requestDefault) {
            fallback = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                    .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fallback = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        }

        Intent intent = roleIntentOrDefault(activity, fallback, RoleManager.ROLE_DIALER);
        if (intent == null) {
            return;
        }

        IntentLauncher.startForResult(activity, intent, requestCode);
    }

    public static void requestDefaultSms(Activity activity, int requestCode) {
        requestDefaultSmsApp(activity, requestCode, true);
    }

    public static void requestDefaultSmsApp(Context context, int requestCode, boolean requestDefault) {
        // Unlike the dialer path, the fallback is always built here, so a launchable intent exists
        // on every API level.
        Intent fallback = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        if (requestDefault) {
            fallback.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
        }
        Intent intent = roleIntentOrDefault(context, fallback, RoleManager.ROLE_SMS);
        // Only an activity can receive a result; any other context starts the intent plainly and
        // requestCode goes unused.
        if (context instanceof Activity) {
            IntentLauncher.startForResult((Activity) context, intent, requestCode);
        } else {
            IntentLauncher.start(context, intent);
        }
    }

    public static void requestWriteSettings(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI opens this app's own write-settings page rather than the general list.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        IntentLauncher.startForResult(activity, intent, requestCode);
    }
}
