/*
 * Builds the part shared by both call notifications from the callers gathered by CallerCollector:
 * the caller names as text, the call states as title, a tap target that opens CallActivity, and
 * the caller numbers as people.
 */
package app.call;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import name.welbeza.android.launcher.activity.CallActivity;

import app.notification.NotificationBuilder;

import res.Drawables;

import util.PendingIntentFlags;

class CallNotificationBuilder {

	private final Context context;

	CallNotificationBuilder(Context context) {
		this.context = context;
	}

	NotificationBuilder build(String channelId, boolean fullScreen) {
		final CallerCollector collector = CallerCollector.create(context);
		final int numberOfCallers = collector.numbers.size();
		// The same PendingIntent also serves as the full-screen intent when fullScreen is true, so
		// both open CallActivity.
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context,
				CallActivity.class), PendingIntentFlags.DEFAULT);
		// Example: with two calls the title is the two labels joined by ", " followed by " (2)". A
		// single call shows its label alone, and with no calls the title and text are empty and
		// the number is 0.
		return new NotificationBuilder(context, channelId)
				.setContentText(TextUtils.join(", ", collector.names))
				.setContentTitle(TextUtils.join(", ", collector.labels)
						+ (numberOfCallers > 1
						? " (" + numberOfCallers + ")"
						: ""))
				.setSmallIcon(Drawables.call_notification)
				.setContentIntent(contentIntent)
				.setFullScreenIntent(fullScreen ? contentIntent : null)
				.setNumber(numberOfCallers)
				.setCategory(Notification.CATEGORY_CALL)
				.setPeople(collector.numbers);
	}
}
