/*
 * Runs an action once its permissions are granted, and otherwise shows a rationale dialog and asks
 * the system. A single static pendingAction holds the action while a request is in flight; the
 * host activity has to forward onRequestPermissionsResult and onActivityResult here, where the
 * action runs on success and is then cleared. Request codes 1295 to 1298 tag the permission,
 * write-settings, dialer and SMS requests. The dialer and SMS readiness checks pass whenever the
 * feature is off or the user preference to ask is off.
 */
package app.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.ContextThemeWrapper;

import app.res.ResourceIds;
import app.res.ResourceStyles;
import threads.ActivityHelper;
import app.prefs.AppPreferences;
import launcher.LocalizedContexts;
import config.AppConfig;
import app.startup2.DialogFacade;
import app.startup2.Toasts;

public abstract class PermissionHelper {

    /**
     * Only one action can wait at a time: a second request before the first result replaces it,
     * and the earlier action never runs.
     */
    private static Runnable pendingAction;

    public static void runForActivity(Context context, Class activityClass, Runnable runnable) {
        runWithPermissions(context, ActivityPermissions.getPermissions(activityClass), runnable, ResourceIds.permissionsRationale);
    }

    public static void runForPermission(Context context, String permission, Runnable runnable, int rationaleId) {
        runWithPermissions(context, new String[]{permission}, runnable, rationaleId);
    }

    public static void runWithPermissions(Context context, String[] permissions, Runnable runnable, int rationaleId) {
        if (hasPermissions(context, permissions)) {
            // When already granted the action runs synchronously on the caller's thread.
            runnable.run();
        } else if (context instanceof Activity) {
            // The rationale dialog needs an activity, and it is shown on the UI thread.
            ActivityHelper.runOnUiThread((Activity) context, new Runnable() {
                public void run() {
                    PermissionHelper.showRationaleThenRequest(context, permissions, runnable, rationaleId);
                }
            });
        } else {
            // Without an activity nothing can be requested, so the action is dropped and a toast
            // about missing permissions is shown on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Context themedContext = new ContextThemeWrapper(context, ResourceStyles.appTheme);
                    LocalizedContexts.initialize(themedContext);
                    Toasts.show(themedContext, ResourceIds.permissionsMissing);
                }
            });
        }
    }

    public static void runWithWriteSettings(Activity activity, Runnable runnable, int rationaleId) {
        // Once confirmed, the action waits in pendingAction until onActivityResult sees code 1296
        // with the permission now held.
        if (!canWriteSettingsCheck(activity)) {
            ActivityHelper.runOnUiThread(activity, new Runnable() {
                public void run() {
                    DialogFacade.showConfirmDialog(activity, rationaleId, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionHelper.pendingAction = runnable;
                            PermissionHelper.requestWriteSettingsFlow(activity);
                        }
                    });
                }
            });
        } else {
            runnable.run();
        }
    }

    public static boolean isDialerReady(Context context) {
        if (AppConfig.getInstance().isPhoneDisabled()) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // When the user preference says not to ask on entry, readiness passes without the app
        // being the default dialer.
        if (!new AppPreferences(context).isPhoneDefaultAppAskWhenEnterPhone()) {
            return true;
        }
        return DefaultAppIntents.isDefaultDialer(context);
    }

    public static boolean isSmsReady(Context context) {
        if (AppConfig.getInstance().isMessagesDisabled()) {
            return true;
        }
        if (!new AppPreferences(context).isMessagesDefaultAppAskWhenEnterMessages()) {
            return true;
        }
        return DefaultAppIntents.isDefaultSmsApp(context);
    }

    /**
     * An empty array passes, and below M permissions are granted at install, so the answer is true
     * there.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasCallLogPermission(Context context) {
        return hasPermissions(context, new String[]{"android.permission.READ_CALL_LOG"});
    }

    public static boolean hasSmsPermission(Context context) {
        return hasPermissions(context, new String[]{"android.permission.READ_SMS"});
    }

    public static boolean canWriteSettingsCheck(Context context) {
        return DefaultAppIntents.canWriteSettings(context);
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        // The action runs only when one is waiting, the code is the write-settings code 1296, and
        // writing is now allowed; any result with any code clears it afterwards.
        if (!(pendingAction == null || requestCode != 1296 || !canWriteSettingsCheck(context))) {
            pendingAction.run();
        }
        pendingAction = null;
    }

    /**
     * The request code is not checked, so any permission result decides the fate of the waiting
     * action.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled or interrupted request brings no results, and its action is dropped too.
        if (pendingAction != null && grantResults.length > 0) {
            // For example, results [GRANTED, DENIED] drop the action, while [GRANTED, GRANTED] run
            // it.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    // A refused action is dropped, so that no later grant runs it.
                    pendingAction = null;
                    return;
                }
            }
            pendingAction.run();
        }
        pendingAction = null;
    }

    public static void requestDefaultDialerFlow(Activity activity) {
        DefaultAppIntents.requestDefaultDialer(activity, 1297);
    }

    public static void requestDefaultSmsFlow(Activity activity) {
        DefaultAppIntents.requestDefaultSms(activity, 1298);
    }

    private static void showRationaleThenRequest(Context context, String[] permissions, Runnable runnable, int rationaleId) {
        DialogFacade.showConfirmDialog(context, rationaleId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With a non-activity context the action runs right after confirmation without
                // asking; runWithPermissions reaches this only with an activity.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    PermissionHelper.pendingAction = runnable;
                    PermissionHelper.requestPermissions(activity, permissions, 1295);
                    return;
                }
                runnable.run();
            }
        });
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below M nothing is asked and no result comes back; hasPermissions already reports true
        // at those levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static void requestWriteSettingsFlow(Activity activity) {
        DefaultAppIntents.requestWriteSettings(activity, 1296);
    }
}
