/*
 * Handles three notification-delete broadcasts. For message notifications it splits
 * comma-separated SMS and MMS id lists. For each valid id it processes the stored message when a
 * preference allows it, then records the numeric id in a static list. Deleting a missed-call
 * notification calls the call-log helper's markAllRead, and deleting a ringing-call notification
 * sets ringing to false on the call service.
 */
package name.welbeza.android.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import calllog.CallLogFactory;

import store.MmsStore;
import store.SmsStore;

import text.StringHash;

import java.util.Vector;

import cursor.ContactCursor;

import app.messages.MessageFactory;

import app.notification.CallHelper;

import name.welbeza.android.launcher.service.CallService;

/**
 * Handles deletion of message and call notifications.
 */
public class NotificationReceiver extends BroadcastReceiver {

	/**
	 * IDs of SMS whose notification was deleted
	 */
	public static final Vector smsNotificationIds = new Vector();

	/**
	 * IDs of MMS whose notification was deleted
	 */
	public static final Vector mmsNotificationIds = new Vector();

	@Override
	public void onReceive(final Context context, final Intent intent) {

		final String action = intent.getAction();

		if ("com.biglauncher.intent.action.MESSAGE_NOTIFICATION_DELETE".equals(action)) {

			// The empty-string concatenation turns a missing extra into the text "null", which
			// splits into one token that goes through the same validity check; for example, "1,5"
			// yields two ids.
			final String[] smsIds = ("" + intent.getStringExtra("intent.extra.SMS_IDS_COMMA_SEPARATED")).split(",");
			final String[] mmsIds = ("" + intent.getStringExtra("intent.extra.MMS_IDS_COMMA_SEPARATED")).split(",");

			for (String id : smsIds) {
				removeNotification(context, id, false);
			}

			for (String id : mmsIds) {
				removeNotification(context, id, true);
			}

		} else if ("com.biglauncher.intent.action.RINGING_CALL_NOTIFICATION_DELETE".equals(action)) {
			dismissRingingCallNotification(context);
		} else if ("com.biglauncher.intent.action.MISSED_CALL_NOTIFICATION_DELETE".equals(action)) {
			dismissMissedCallNotification(context);
		}
	}

	/**
	 * Handles the deleted notification of the message with the given ID.
	 *
	 * @param context Context
	 * @param messageId message id
	 * @param isMms   whether the message is an MMS, not an SMS
	 */
	private void removeNotification(Context context, final String messageId, final boolean isMms) {

		// Invalid ids return before anything else, so they are neither processed nor recorded in
		// the static lists.
		if (!StringHash.isValid(messageId)) {
			// Ignore invalid ids
			return;
		}

		// The stored message is processed only when this preference is set; a valid id is recorded
		// in either case.
		final boolean doRemove = new app.prefs.AppPreferences(context).isMessageSmsNotificationSystemDeleteSeen();
		if (doRemove) {
			final ContentResolver resolver = context.getContentResolver();
			final Cursor cursor;
			if (isMms) {
				cursor = MmsStore.queryById(resolver, messageId);
			} else {
				cursor = SmsStore.queryById(resolver, messageId);
			}
			// Only the wrapper is closed here, while the raw cursor is handed to MessageFactory
			// unchanged.
			final ContactCursor contactCursor = new ContactCursor(cursor, true);
			MessageFactory.createMessage(context, cursor).process();
			contactCursor.close();
			CallHelper.scheduleFollowUpSync(context);
		}

		(isMms ? mmsNotificationIds : smsNotificationIds).add(Long.valueOf(StringHash.parseId(messageId)));
	}

	private void dismissMissedCallNotification(Context context) {
		CallLogFactory.createHelper(context).markAllRead(context.getContentResolver());
	}

	private void dismissRingingCallNotification(Context context) {
		CallService.holder.get().setRinging(false, null);
	}
}
