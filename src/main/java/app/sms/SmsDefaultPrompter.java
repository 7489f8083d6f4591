package app.sms;

import android.content.Context;
import android.provider.Telephony;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.permissions.DefaultAppIntents;
import app.prefs.AppPreferences;
import app.util.ApiLevels;
import threads.ActivityHelper;

/**
 * Checks whether this app is the default messaging app and asks to become it.
 */
public class SmsDefaultPrompter {
    /**
     * True where the platform lacks a default SMS app; then check() returns before
     * reading preferences or prompting.
     */
    public boolean isDisabled() {
        return ApiLevels.lacksDefaultSmsApp();
    }

    /**
     * A new checker is built on every call, so nothing is kept between checks.
     */
    public void checkDefaultSms(Context context) {
        final SmsDefaultChecker smsDefaultChecker = new SmsDefaultChecker(context);
        smsDefaultChecker.check();
    }

    class SmsDefaultChecker {

        private final Context context;

        private SmsDefaultChecker(Context context) {
            this.context = context;
        }

        private String getDefaultSmsPackage() {
            final String defaultPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            // Null and empty both become "", so the equals call in isDefaultSmsApp never sees null
            // and is false when no default is set.
            return TextUtils.isEmpty(defaultPackageName) ? "" : defaultPackageName;
        }

        private boolean isDefaultSmsApp() {
            return getDefaultSmsPackage().equals(context.getPackageName());
        }

        private void scheduleRoleCheck() {
            // Checks again after a minute and enables the sms notification
            // if this app has become the default sms app by then.
            ActivityHelper.runDelayed(context, DateUtils.MINUTE_IN_MILLIS, new Runnable() {
                @Override
                public void run() {
                    // Errors in the delayed check are dropped so they do not escape the delayed
                    // runnable.
                    try {
                        if (isDefaultSmsApp()) {
                            new AppPreferences(context).setMessageSmsNotification(true);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        private void requestDefaultSms(String packageName) {
            DefaultAppIntents.requestDefaultSmsApp(context, 0, true);
        }

        private void promptDefaultSms() {
            // Prompts only when not already the default; the delayed re-check is scheduled
            // whatever the user answers.
            if (!isDefaultSmsApp()) {
                requestDefaultSms(context.getPackageName());
                scheduleRoleCheck();
            }
        }

        public void check() {
            // Order: stop if disabled, then if the user turned off asking, and only then prompt.
            // Any error is printed and swallowed.
            try {
                if (isDisabled()) {
                    return;
                }
                final AppPreferences preferences = new AppPreferences(context);
                if (!preferences.isMessagesDefaultAppAskWhenEnterMessages()) {
                    return;
                }
                promptDefaultSms();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
