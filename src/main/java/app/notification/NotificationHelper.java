package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Utility methods regarding notifications.
 */
public class NotificationHelper {

    /**
     * If getSystemService returned null, every call throws NullPointerException, and the catch
     * blocks swallow and log it.
     */
    private final NotificationManager manager;

    /**
     * Prints the exception.
     */
    private void logError(Exception e) {
        // Writes to standard error only. Nothing is rethrown.
        e.printStackTrace();
    }

    /**
     * Creates instance of the notification helper.
     *
     * @param context Context to create helper for.
     * @return Created helper.
     */
    public static NotificationHelper create(Context context) {
        // NOTIFICATION_SERVICE yields a NotificationManager, which is why this cast holds.
        return new NotificationHelper(
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private NotificationHelper(NotificationManager manager) {
        this.manager = manager;
    }

    /**
     * Cancels notification.
     *
     * @param notificationId Notification ID to cancel.
     */
    public void cancel(int notificationId) {
        // Failures are logged and swallowed, so callers get no signal that the cancel did not
        // happen.
        try {
            manager.cancel(notificationId);
        } catch (Exception e) {
            // Swallow.
            logError(e);
        }
    }

    /**
     * Cancels notification with a tag.
     *
     * @param tag            Tag.
     * @param notificationId Notification ID to cancel.
     */
    public void cancelWithTag(String tag, int notificationId) {
        try {
            // Only the same tag and ID pair used in notifyWithTag cancels that notification.
            manager.cancel(tag, notificationId);
        } catch (Exception e) {
            // Swallow.
            logError(e);
        }
    }

    /**
     * Creates notification channel.
     *
     * @param channel Channel description.
     */
    public void createChannel(NotificationChannel channel) {
        try {
            // Only Exceptions are caught. Errors such as NoSuchMethodError below API 26 reach the
            // caller. Re-creating an existing channel ID does not fail.
            manager.createNotificationChannel(channel);
        } catch (Exception e) {
            // Swallow.
            logError(e);
        }
    }

    /**
     * Deletes notification channel.
     *
     * @param channelId Channel ID to delete.
     */
    public void deleteChannel(String channelId) {
        try {
            manager.deleteNotificationChannel(channelId);
        } catch (Exception e) {
            // Swallow.
            logError(e);
        }
    }

    /**
     * Issues notification.
     *
     * @param notificationId     Notification ID.
     * @param notificationObject Notification object to issue.
     */
    public void notify(int notificationId, Notification notificationObject) {
        try {
            // Reusing an ID replaces the notification already shown under it. Failures are logged
            // and swallowed.
            manager.notify(notificationId, notificationObject);
        } catch (Exception e) {
            // Swallow.
            logError(e);
        }
    }

    /**
     * Issues notification with a tag.
     *
     * @param tag                Tag.
     * @param notificationId     Notification ID.
     * @param notificationObject Notification object to issue.
     */
    public void notifyWithTag(String tag, int notificationId, Notification notificationObject) {
        try {
            // The tag and ID together identify the notification, so cancel it with cancelWithTag
            // using the same pair.
            manager.notify(tag, notificationId, notificationObject);
        } catch (Exception e) {
            // Swallow.
            logError(e);
        }
    }
}
