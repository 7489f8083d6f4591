/*
 * Builds one list row per phone number that has new missed calls by grouping the rows of the
 * new-missed query by number and counting them. Each row shows the caller's name and count, and it
 * carries the id of the first call read for that number. Tapping a row marks that number's new
 * calls seen and opens the call log screen with that id.
 */
package calllog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.navigation.IntentLauncher;
import app.res.DrawableIds;
import app.ui.DrawableUtils;
import cursor.ContactCursor;
import name.welbeza.android.launcher.activity.CallLogActivity;
import name.welbeza.android.launcher.bigmessages.R;
import threads.ActivityHelper;
import views.ListItems;

/**
 * One row per number with new missed calls; a tap marks them seen and opens the
 * calls of that number.
 */
public class CallLogShortcuts {

  private final Activity activity;

  public CallLogShortcuts(final Activity activity) {
    this.activity = activity;
  }

  public List<View> views() {
    // number -> {newest call id, name, count}
    final Map<String, Object[]> missed = new LinkedHashMap<>();
    final Cursor cursor = CallLogFactory.createHelper(activity).queryNewMissedFromContext(activity);
    final ContactCursor row = new ContactCursor(cursor);
    while (row.moveToNext()) {
      final String number = row.getString(Calls.NUMBER);
      final Object[] shortcut = missed.get(number);
      if (shortcut == null) {
        // The first row of a number stores its call id, its name and a count of 1, and later rows
        // only raise the count. For example, three missed calls from one number give one entry
        // with count 3.
        missed.put(number, new Object[]{row.getString(Calls._ID), new CallLogEntry(activity, cursor).getName(), 1});
      } else {
        shortcut[2] = (Integer) shortcut[2] + 1;
      }
    }
    // Closing the wrapper also closes the query cursor it wraps.
    row.close();

    final List<View> views = new ArrayList<>();
    // The LinkedHashMap keeps numbers in the order they first appeared, so the rows follow the
    // query's order.
    for (final Map.Entry<String, Object[]> entry : missed.entrySet()) {
      final Object[] shortcut = entry.getValue();
      final String text = activity.getString(R.string.callLogMissedShortcut, shortcut[1], shortcut[2]);
      views.add(ListItems.item(activity, text, DrawableUtils.getDrawable(activity, DrawableIds.callMissed),
              v -> open(entry.getKey(), (String) shortcut[0])));
    }
    return views;
  }

  private void open(final String number, final String callLogId) {
    // Marking seen is handed to ActivityHelper.runInBackground before the call log screen is
    // started.
    ActivityHelper.runInBackground(() -> CallNotifications.markAsSeen(activity, number));
    IntentLauncher.start(activity, CallLogActivity.class, new Intent().putExtra("extras_call_log_id", callLogId));
  }
}
