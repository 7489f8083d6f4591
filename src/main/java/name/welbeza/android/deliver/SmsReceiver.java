/*
 * Handles SMS deliver broadcasts on a background runnable. The parts of the delivered message are
 * merged, checked against the incoming block list, written to the SMS provider through SmsStore,
 * then tracked and optionally shown as a popup. A follow-up sync is scheduled after every
 * delivery, blocked ones included, because it runs after storeSmsMessages returns whatever the
 * outcome.
 */
package name.welbeza.android.deliver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import alerts.MessageNotifier;

import app.notification.CallHelper;

import app.prefs.AppPreferences;

import store.SmsStore;

import store.ThreadLookup;

import app.util.ApiLevels;

import threads.ActivityHelper;

import app.tracking.AnalyticsTracker;

/**
 * Broadcast receiver for incoming SMS.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * Merges the parts of one multipart SMS into a single stored message. Bodies are concatenated
     * in part order; for address and label the last non-empty value wins. With no originating
     * address the display address is used, and if that is empty too the message is stored under
     * "UNKNOWN". A message from a number on the blocked senders list is neither stored nor shown.
     */
    private void storeSmsMessages(Context context, Intent intent) {
        final SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // Nothing is stored when the intent yields no messages.
        if (messages == null) {
            return;
        }

        String address = "";
        String label = "";
        String body = "";

        for (SmsMessage message : messages) {
            final String messageAddress = message.getOriginatingAddress();
            if (!TextUtils.isEmpty(messageAddress)) {
                address = messageAddress;
            }

            final String messageBody = message.getMessageBody();
            if (!TextUtils.isEmpty(messageBody)) {
                body += messageBody;
            }

            final String messageLabel = message.getDisplayOriginatingAddress();
            if (!TextUtils.isEmpty(messageLabel)) {
                label = messageLabel;
            }
        }

        if (TextUtils.isEmpty(address)) {
            address = label;
        }
        // The block check uses the address after the label fallback, so a message that has only a
        // display address is still filtered on it.
        if (AppPreferences.containsNumber(new AppPreferences(context).getMessagesFilterIncomingBlockList(), address)) {
            return;
        }

        Uri uri = insertSms(context, TextUtils.isEmpty(address) ? "UNKNOWN" : address, body);
        // Tracking and the popup follow only a usable URI; a failed insert ends here silently.
        if (uri != null && uri != Uri.EMPTY) {
            final AnalyticsTracker tracker = new AnalyticsTracker(context);
            tracker.trackSmsDelivered();

            if (isPopupEnabled(context)) {
                final String lastPathSegment = uri.getLastPathSegment();
                if (lastPathSegment == null) {
                    return;
                }
                new MessageNotifier(context).showMessagePopup(lastPathSegment);
            }
        }

    }

    /**
     * Prefers inserting into the sender's existing thread. When no thread is found (id 0 or less),
     * or that insert yields null or Uri.EMPTY, it falls back to an insert without a thread id.
     * Both paths share one timestamp.
     */
    private Uri insertSms(Context context, String address, String body) {
        long now = System.currentTimeMillis();

        long threadId = getThreadId(context, address);
        if (threadId > 0) {
            Uri uri = SmsStore.insertIntoThread(context.getContentResolver(), address, body, now, threadId);
            if (uri != Uri.EMPTY && uri != null) {
                return uri;
            }
        }

        return SmsStore.insertWithoutThread(context.getContentResolver(), address, body, now);
    }

    /**
     * Any lookup failure becomes 0, which sends insertSms down the no-thread path.
     */
    private long getThreadId(Context context, String address) {
        try {
            return ThreadLookup.findThreadId(context, address);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Same rule as in PushReceiver: legacy devices never show the popup, and on others the SMS
     * notification preference decides.
     */
    private boolean isPopupEnabled(Context context) {

        if (ApiLevels.isLegacyDevice()) {
            return false;
        } else {
            return new AppPreferences(context).isMessageSmsNotification();
        }

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null)
            return;

        // Only the deliver action is handled; other actions reaching this receiver do nothing.
        final boolean isSupportedAction = Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction());

        if (isSupportedAction) {
            ActivityHelper.runAsyncWithContext(context, new Runnable() {
                @Override
                public void run() {
                    storeSmsMessages(context, intent);
                    CallHelper.scheduleFollowUpSync(context);
                }
            });
        }
    }

}
