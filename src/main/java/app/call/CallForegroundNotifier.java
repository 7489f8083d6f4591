/*
 * Keeps one call notification, id 4, in step with the calls held by CallService. refresh shows a
 * ringing or an ongoing notification while any call exists and removes it once none is left. Where
 * ApiLevels requires a foreground service, the notification is posted with startForeground and
 * removed with stopForeground; otherwise NotificationHelper posts and cancels it. start only
 * prepares the ringing channel and posts nothing.
 */
package app.call;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import name.welbeza.android.launcher.service.CallService;

import app.notification.NotificationHelper;

import app.util.ApiLevels;

public class CallForegroundNotifier {

	private final CallService service;

	public CallForegroundNotifier(CallService service) {
		this.service = service;
	}

	/**
	 * Creates the ringing channel that the current preferences pick, so it exists before a call
	 * arrives; the channel id it returns is not used here.
	 */
	public static void start(Context context) {
		final NotificationHelper notifier = getNotifier(context);
		new RingingCallNotification(context).chooseChannel(notifier);
	}

	private static NotificationHelper getNotifier(Context context) {
		return NotificationHelper.create(context);
	}

	private void hideNotification() {
		if (ApiLevels.requiresForegroundService() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
		} else {
			// Cancels the same id 4 that showNotification posts under, which covers the plain
			// notify path and the foreground path below Android N.
			getNotifier(service).cancel(4);
		}
	}

	private void showNotification() {
		final NotificationHelper notifier = getNotifier(service);
		final Notification notification;
		if (CallService.calls.isRinging()) {
			notification = new RingingCallNotification(service).build(notifier);
		} else {
			notification = new OngoingCallNotification(service).build(notifier);
		}
		if (ApiLevels.requiresForegroundService()) {
			service.startForeground(4, notification);
		} else {
			notifier.notify(4, notification);
		}
	}

	public void refresh() {
		if (CallService.calls.hasCalls()) {
			showNotification();
		} else {
			hideNotification();
		}
	}
}
