/*
 * Builds the notification shown while calls exist but none is ringing. It uses a silent channel
 * without vibration that is visible on the lock screen, and build creates that channel every time
 * before building.
 */
package app.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.notification.NotificationHelper;

class OngoingCallNotification {

	private final Context context;

	OngoingCallNotification(Context context) {
		this.context = context;
	}

	private void createChannel(NotificationHelper notifier) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final NotificationChannel channel = new NotificationChannel("com.biglauncher.v360.call.ongoing", "Ongoing call",
					NotificationManager.IMPORTANCE_DEFAULT);
			channel.setSound(null, null);
			channel.enableVibration(false);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			// Clean-up
			notifier.deleteChannel("com.biglauncher.call");
			notifier.createChannel(channel);
		}
	}

	Notification build(NotificationHelper notifier) {
		createChannel(notifier);
		// No full-screen intent is passed, and setOngoing keeps the user from swiping the
		// notification away while it is shown.
		return new CallNotificationBuilder(context).build("com.biglauncher.v360.call.ongoing", false)
				.setOngoing(true)
				.setColor(0x2A56C6)
				.setColorized(Boolean.TRUE)
				.build();
	}
}
