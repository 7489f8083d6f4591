package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.notification.NotificationHelper;

/**
 * The channel of the missed-call notifications, whose sound and priority the system settings set.
 */
public abstract class MissedCallChannels {

    public static final String MISSED_CALLS = "com.biglauncher.v360.call.missed";

    /**
     * Creates the channel where channels exist (Android 8 on); the id is returned on every level.
     */
    public static String ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.create(context).createChannel(
                    new NotificationChannel(MISSED_CALLS, "Missed calls", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return MISSED_CALLS;
    }
}
