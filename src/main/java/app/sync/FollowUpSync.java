package app.sync;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import alerts.MessageNotifier;

import app.notification.NotificationBuilder;
import app.notification.NotificationHelper;
import app.notify.MessageChannels;
import app.prefs.AppPreferences;

import cursor.CursorIterator;
import cursor.CursorQuery;

import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.receiver.NotificationReceiver;

import util.PendingIntentFlags;

/**
 * Follows up on new SMS where the messages screens are off: the unread ones get the system's notification,
 * but for those whose notification the user swiped away. A tap opens the message popup; a swipe tells
 * NotificationReceiver.
 */
public class FollowUpSync {

    private static final int NOTIFICATION_ID = 5;

    private final Context context;

    public FollowUpSync(Context context) {
        this.context = context;
    }

    private List<String> queryNewIds() {
        final List<String> ids = new ArrayList<String>();
        CursorIterator.forEach(CursorQuery.query(context, Telephony.Sms.Inbox.CONTENT_URI, new String[]{"_id"}, "read=0",
                null, "date DESC"), new CursorIterator.CursorCallback() {
            @Override
            public void onRow(Cursor cursor) {
                if (!NotificationReceiver.smsNotificationIds.contains(cursor.getLong(0))) {
                    ids.add(cursor.getString(0));
                }
            }
        });
        return ids;
    }

    public void sync() {
        final List<String> ids = queryNewIds();
        final NotificationHelper notifications = NotificationHelper.create(context);
        if (ids.isEmpty()) {
            notifications.cancel(NOTIFICATION_ID);
            return;
        }
        final AppPreferences preferences = new AppPreferences(context);
        final Intent popup = new MessageNotifier(context).createIntent("message_id", ids.get(0))
                .putExtra("is_run_from_notification_bar", true);
        final Intent swiped = new Intent("com.biglauncher.intent.action.MESSAGE_NOTIFICATION_DELETE")
                .setClass(context, NotificationReceiver.class)
                .putExtra("intent.extra.SMS_IDS_COMMA_SEPARATED", TextUtils.join(",", ids));
        notifications.notify(NOTIFICATION_ID, new NotificationBuilder(context, MessageChannels.ensureChannel(context))
                .setSmallIcon(R.drawable.messages)
                .setContentTitle(ids.size() == 1 ? context.getString(R.string.messageCntLabelSingle)
                        : context.getString(R.string.messageCntLabelMultiple, "" + ids.size()))
                .setNumber(ids.size())
                .setContentIntent(PendingIntent.getActivity(context, 0, popup, PendingIntentFlags.DEFAULT))
                .setContentFullScreen(preferences.isMessageSmsNotificationSystemFullScreen())
                .setDeleteIntent(PendingIntent.getBroadcast(context, 0, swiped, PendingIntentFlags.DEFAULT))
                .setSound(preferences.getMessageSmsNotificationSystemRingTone())
                .build());
    }
}
