/*
 * Receives MMS WAP push deliveries, parses the PDU carried in the intent's "data" extra and stores
 * notification PDUs that have a sender through MmsStore. onReceive hands each broadcast to a
 * background runnable. handlePush filters by action and MIME type. handleNotification then stores,
 * tracks, optionally shows a popup and schedules a follow-up sync, in that order.
 */
package name.welbeza.android.deliver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import com.google.android.mms.ContentType;
import com.google.android.mms.pdu_alt.GenericPdu;
import com.google.android.mms.pdu_alt.NotificationInd;
import com.google.android.mms.pdu_alt.PduParser;

import alerts.MessageNotifier;

import app.notification.CallHelper;

import app.prefs.AppPreferences;

import store.MmsStore;

import app.util.ApiLevels;

import threads.ActivityHelper;

import app.tracking.AnalyticsTracker;

/**
 * Broadcast receiver for incoming MMS push notifications (WAP push).
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * The later steps use the URI returned by the store; a NullPointerException anywhere in this
     * block is printed and the remaining steps are skipped.
     */
    private void handleNotification(Context context, NotificationInd notificationInd) {
        try {
            Uri uri;

            // A notification without a From address is dropped before anything is stored, tracked
            // or scheduled.
            if (notificationInd.getFrom() == null) {
                return;
            } else {
                uri = new MmsStore(context).store(notificationInd);
            }

            new AnalyticsTracker(context).trackMmsDelivered();

            if (isPopupEnabled(context)) {
                new MessageNotifier(context).showMmsPopup(uri.getLastPathSegment());
            }

            CallHelper.scheduleFollowUpSync(context);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Legacy devices never get a popup; on other devices the SMS notification preference decides,
     * the same rule SmsReceiver applies.
     */
    private boolean isPopupEnabled(Context context) {

        if (ApiLevels.isLegacyDevice()) {
            return false;
        } else {
            return new AppPreferences(context).isMessageSmsNotification();
        }

    }

    public void handlePush(Context context, Intent intent) {
        final boolean hasDeliverAction = Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION.equals(intent.getAction());
        final boolean hasMmsType = ContentType.MMS_MESSAGE.equals(intent.getType());
        // Both checks must pass: a deliver broadcast with another MIME type is ignored, and so is
        // the MMS type on another action.
        final boolean isSupportedAction = hasDeliverAction && hasMmsType;
        if (!isSupportedAction) {
            return;
        }

        //Process the new MMS
        PduParser parser = new PduParser(intent.getByteArrayExtra("data"));
        final GenericPdu pdu = parser.parse();

        // Other PDU kinds parsed from the payload are ignored.
        if (pdu instanceof NotificationInd) {
            handleNotification(context, (NotificationInd) pdu);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Parsing and storing run through ActivityHelper.runAsync rather than directly inside
        // onReceive.
        ActivityHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                handlePush(context, intent);
            }
        });
    }

}
