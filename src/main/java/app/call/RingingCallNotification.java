/*
 * Builds the notification for a ringing call. chooseChannel turns the heads-up preference into one
 * of two channel ids and, from Android O, creates that channel and deletes the other. build calls
 * it, then adds a full-screen intent and an optional swipe handler as the preferences say.
 */
package app.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import name.welbeza.android.launcher.receiver.NotificationReceiver;

import app.notification.NotificationBuilder;
import app.notification.NotificationHelper;

import app.prefs.AppPreferences;

import res.Strings;

import util.PendingIntentFlags;

class RingingCallNotification {

	private final Context context;

	RingingCallNotification(Context context) {
		this.context = context;
	}

	/**
	 * Both ringing channels share these settings and differ only in id, name and importance: no
	 * sound, vibration on, and full content on the lock screen.
	 */
	private NotificationChannel createChannel(String channelId, String name, int importance) {
		final NotificationChannel channel = new NotificationChannel(
				channelId,
				name,
				importance);
		channel.setSound(null, null);
		channel.enableVibration(true);
		channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
		channel.setDescription(context.getString(Strings.notification_channel_call_ringing_description));
		return channel;
	}

	String chooseChannel(NotificationHelper notifier) {
		final AppPreferences preferences = new AppPreferences(context);
		// The full-screen and pop-up options pick the high-importance heads-up channel. Any other
		// setting picks the default one.
		final String channelId = preferences.isRingingNotificationHeadsUp()
				? "com.biglauncher.v360.call.ringing.high"
				: "com.biglauncher.v360.call.ringing.default";
		// An app cannot change a channel's importance once the channel exists, so switching the
		// preference moves to the other id. Deleting the unused one leaves only one ringing
		// channel in the system settings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final NotificationChannel channel;
			if ("com.biglauncher.v360.call.ringing.high".equals(channelId)) {
				// Cleanup
				notifier.deleteChannel("com.biglauncher.v360.call.ringing.default");
				channel = createChannel("com.biglauncher.v360.call.ringing.high",
						"Incoming call ringing (heads-up)"
						, NotificationManager.IMPORTANCE_HIGH);
			} else {
				// Cleanup
				notifier.deleteChannel("com.biglauncher.v360.call.ringing.high");
				channel = createChannel("com.biglauncher.v360.call.ringing.default",
						"Incoming call ringing"
						, NotificationManager.IMPORTANCE_DEFAULT);
			}
			notifier.createChannel(channel);
		}
		return channelId;
	}

	Notification build(NotificationHelper notifier) {
		final AppPreferences preferences = new AppPreferences(context);
		final boolean fullScreen = preferences.isRingingNotificationFullScreen();
		final boolean deleteRejects = preferences.isPhoneCallRingingDeleteSwipeRejectCall();
		// Calls chooseChannel again, so the channel is recreated from the current preference on
		// every build.
		final String channelId = chooseChannel(notifier);
		// A full-screen intent is attached only when isRingingNotificationFullScreen is true.
		final NotificationBuilder builder = new CallNotificationBuilder(context).build(channelId, fullScreen);
		// Attach delete handler
		if (deleteRejects) {
			// When the preference is on, swiping the notification away sends this broadcast to
			// NotificationReceiver; otherwise no delete intent is set and a swipe sends nothing.
			final Intent deleteIntent = new Intent(context, NotificationReceiver.class)
					.setAction("com.biglauncher.intent.action.RINGING_CALL_NOTIFICATION_DELETE");
			builder.setDeleteIntent(PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntentFlags.DEFAULT));
		}
		return builder.build();
	}
}
