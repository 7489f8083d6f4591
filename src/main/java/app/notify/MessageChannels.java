package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.notification.NotificationHelper;

/**
 * The channel of the new-message notifications, whose sound and priority the system settings set.
 */
public abstract class MessageChannels {

    public static final String MESSAGES = "com.biglauncher.v360.messages";

    /**
     * Creates the channel where channels exist (Android 8 on); the id is returned on every level.
     */
    public static String ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.create(context).createChannel(
                    new NotificationChannel(MESSAGES, "New messages", NotificationManager.IMPORTANCE_HIGH));
        }
        return MESSAGES;
    }
}
