package calllog;

import android.content.Context;
import android.database.Cursor;

import app.prefs.AppPreferences;

/**
 * Provides a configured grouper
 */
public abstract class CallLogGrouping {
  /**
   * Reads configuration and creates an appropriate
   * call log grouper from the cursor
   */
  public static Cursor groupCursor(final Cursor log, final Context context) {
    final AppPreferences prefs = new AppPreferences(context);
    // Unknown or missing preference values map to GroupMode.NO, which returns the log ungrouped.
    final CallLogGrouper.GroupMode mode = CallLogGrouper.GroupMode.fromString(prefs.getCallLogGroup());
    return new CallLogGrouper(log, mode).groupRows();
  }
}
