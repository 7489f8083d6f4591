package calllog;

import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog.Calls;

import app.notification.NotificationHelper;

/**
 * The seen state of missed calls and their notification.
 */
public abstract class CallNotifications {

  /**
   * Id of the missed-call notification.
   */
  public static final int MISSED_CALLS_ID = 6;

  /**
   * Marks the new calls of the number seen; the call log stays.
   */
  public static void markAsSeen(final Context context, final String number) {
    final ContentValues values = new ContentValues();
    values.put(Calls.NEW, 0);
    try {
      context.getContentResolver().update(CallLogHelper.CONTENT_URI, values, Calls.NUMBER + "=? AND " + Calls.NEW + "=1",
              new String[]{number});
    } catch (SecurityException e) {
      // The call log may not be written without its permission
    }
  }

  public static void dismiss(final Context context) {
    NotificationHelper.create(context).cancel(MISSED_CALLS_ID);
  }
}
