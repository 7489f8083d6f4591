/*
 * Alerts the user to an incoming message with vibration and a ringtone, and opens a popup activity
 * for a given message id. alert() vibrates first and then plays the ringtone. The ringtone is
 * looked up from preferences on first use and cached, so later alerts replay the same Ringtone
 * even if the preference changes. Both popup methods build one intent carrying a single string
 * extra, keyed by message kind, and hand it to IntentLauncher.
 */
package alerts;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import app.navigation.IntentLauncher;

import name.welbeza.android.launcher.activity.MessagePopupActivity;

import app.prefs.AppPreferences;

public class MessageNotifier {

  private final Context context;
  /**
   * Set only after a successful lookup. While the preference yields no uri, or RingtoneManager
   * returns null, it stays null and the lookup is retried on every alert.
   */
  private Ringtone ringtone;

  public MessageNotifier(final Context context) {
    this.context = context;
  }

  private void playRingtone() {
    if (ringtone != null) {
      ringtone.play();
    } else {
      final AppPreferences prefs = new AppPreferences(context);
      final Uri ringToneUri = prefs.getMessageSmsNotificationRingTone();
      if (ringToneUri != null) {
        ringtone = RingtoneManager.getRingtone(context, ringToneUri);
        if (ringtone != null) {
          // Routes playback to the notification stream, so its volume follows the notification
          // volume rather than the ringer volume.
          ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
          ringtone.play();
        }
      }
    }
  }

  private void showPopup(final String key, final String value) {
    IntentLauncher.start(context, MessagePopupActivity.class, createIntent(key, value));
  }

  private void vibrate() {
    // Any exception is swallowed, including a null service failing at vibrate, so alert() still
    // goes on to play the ringtone.
    try {
      final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      final AppPreferences prefs = new AppPreferences(context);
      vibrator.vibrate(prefs.getMessageSmsNotificationVibrationDuration());
    } catch (final Exception ignored) {
    }
  }

  public Intent createIntent(final String key, final String value) {
    // NEW_TASK lets the start work from a non-activity context. NO_HISTORY and
    // EXCLUDE_FROM_RECENTS keep the popup out of the back stack and the recents list.
    return new Intent(context, MessagePopupActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra(key, value);
  }

  public void alert() {
    vibrate();
    playRingtone();
  }

  public void showMmsPopup(final String messageId) {
    // The extra key is how the popup tells an MMS id apart from a plain message id.
    showPopup("message_mms_id", messageId);
  }

  public void showMessagePopup(final String messageId) {
    showPopup("message_id", messageId);
  }

}
