package app.notification;

import android.content.Context;

import threads.ActivityHelper;
import app.call.CallForegroundNotifier;
import config.AppConfig;
import app.missed.MissedCallChecker;
import app.permissions.PermissionHelper;
import app.prefs.AppPreferences;
import app.sync.FollowUpSync;

import name.welbeza.android.launcher.service.CallService;
import name.welbeza.android.launcher.service.MissedCallCursorService;

/**
 * Schedules call related tasks, missed call checks and message follow-ups.
 */
public abstract class CallHelper {

    /**
     * Refreshes the call notifier of the service.
     */
    private static void runCallTask(CallService service) {
        // A new notifier is created on every call, so no state carries over between refreshes.
        final CallForegroundNotifier foregroundNotifier = new CallForegroundNotifier(
            service);
        foregroundNotifier.refresh();
    }

    /**
     * Runs call task in asynchronous mode.
     *
     * @param service Call service.
     */
    public static void postCallTask(CallService service) {
        ActivityHelper.runAsync(
            () -> runCallTask(service));
    }

    /**
     * If Phone is not enabled it schedules a check for missed calls.
     */
    public static void scheduleMissedCallCheck(Context context) {
        if (AppConfig.getSettings().isPhoneEnabled()) {
            return;
        }

        final long delay = 100;

        // The context is captured by the delayed task and held until it runs.
        ActivityHelper.runDelayed(context, delay, new Runnable() {
            @Override
            public void run() {
                // The cursor service is started before the check, inside the same delayed task.
                MissedCallCursorService.start(context);
                // check for missed calls
                new MissedCallChecker(context).check();
            }
        });
    }

    /**
     * If Messages is not enabled it triggers following-up with potentially missed SMSs.
     */
    public static void scheduleFollowUpSync(Context context) {
        // Three guards run in order: Messages disabled, SMS permission granted, and the system SMS
        // notification preference on. Any failing guard skips the sync without notice.
        if (AppConfig.getSettings().isMessagesEnabled()) {
            return;
        }

        if (!PermissionHelper.hasSmsPermission(context)) {
            return;
        }

        final AppPreferences preferences = new AppPreferences(context);
        if (!preferences.isMessageSmsNotificationSystem()) {
            return;
        }

        // The sync runs inside the posted Runnable, not inline in this method.
        ActivityHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new FollowUpSync(context).sync();
            }
        });
    }
}
