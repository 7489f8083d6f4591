/*
 * Fills in the RingtonePickerDialog hooks for the notification sound: the notification stream and
 * ringtone type, and its own default-button label. The URI is read from and written to
 * AppPreferences rather than the system default setting.
 */
package app.settings;

import android.app.Activity;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;

import app.prefs.AppPreferences;
import app.res.ResourceIds;

/**
 * Notification sound setting.
 */
public class NotificationSoundSetting extends RingtonePickerDialog {

    public NotificationSoundSetting(Activity activity) {
        super(activity);
    }

    @Override
    protected int getStreamType() {
        return AudioManager.STREAM_NOTIFICATION;
    }

    @Override
    protected int getDefaultButtonText() {
        return ResourceIds.setup_notification_sound_set_default;
    }

    @Override
    protected int getRingtoneType() {
        return RingtoneManager.TYPE_NOTIFICATION;
    }

    @Override
    protected Uri getCurrentUri(Activity activity) {
        return new AppPreferences(activity).getMessageSmsNotificationRingTone();
    }

    @Override
    protected void saveRingtone(Uri uri) {
        // A new AppPreferences is made for each save. The activity field is inherited from
        // RingtonePickerDialog.
        new AppPreferences(activity).setMessageSmsNotificationRingTone(uri);
    }

}
