package app.missed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import app.notification.NotificationBuilder;
import app.notification.NotificationHelper;
import app.notify.MissedCallChannels;
import app.res.ResourceIds;
import calllog.CallLogEntry;
import calllog.CallLogFactory;
import calllog.CallNotifications;
import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.receiver.NotificationReceiver;
import util.PendingIntentFlags;

/**
 * Shows the new missed calls of the call log in one notification, or removes it when none is left.
 * A tap opens the call log; swiping it away marks the missed calls seen.
 */
public class MissedCallChecker {

    private final Context context;

    public MissedCallChecker(Context context) {
        this.context = context;
    }

    public void check() {
        final Set<String> callers = new LinkedHashSet<>();
        final Cursor missed = CallLogFactory.createHelper(context).queryNewMissedFromContext(context);
        int count = 0;
        while (missed.moveToNext()) {
            count++;
            callers.add(new CallLogEntry(context, missed).getName());
        }
        missed.close();
        if (count == 0) {
            CallNotifications.dismiss(context);
            return;
        }
        final NotificationHelper notifier = NotificationHelper.create(context);
        final Notification notification = new NotificationBuilder(context, MissedCallChannels.ensureChannel(context))
                .setContentTitle(count == 1 ? context.getString(ResourceIds.phoneCntLabelSingle)
                        : context.getString(ResourceIds.phoneCntLabelMultiple, String.valueOf(count)))
                .setContentText(TextUtils.join(", ", callers))
                .setSmallIcon(R.drawable.call_missed)
                .setNumber(count)
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        new Intent(Intent.ACTION_VIEW, Calls.CONTENT_URI), PendingIntentFlags.DEFAULT))
                .setDeleteIntent(PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class)
                        .setAction("com.biglauncher.intent.action.MISSED_CALL_NOTIFICATION_DELETE"), PendingIntentFlags.DEFAULT))
                .build();
        notifier.notify(CallNotifications.MISSED_CALLS_ID, notification);
    }
}
