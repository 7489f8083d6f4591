package calls;

import android.app.Activity;
import android.database.Cursor;

import calllog.CallLogGrouping;
import cursors.CursorSources;

/**
 * Opens the calls of a source, grouped as the callLogGroup setting says.
 */
public abstract class CallLogCursors {

    public static Cursor open(CursorSources.Source source, Activity activity) {
        final Cursor calls = source.open(activity);
        final Cursor grouped = CallLogGrouping.groupCursor(calls, activity);
        if (grouped != calls) {
            // The grouper has read and closed the calls: the activity keeps the grouped rows instead.
            activity.stopManagingCursor(calls);
            activity.startManagingCursor(grouped);
        }
        return grouped;
    }
}
