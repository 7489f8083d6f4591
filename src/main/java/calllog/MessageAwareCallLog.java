/*
 * Call log variant for providers whose table has a messageid column; it hides every row where that
 * column is set.
 */
package calllog;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.text.TextUtils;

import cursor.ContactCursor;
import cursor.CursorQuery;

/**
 * Call log aware of messages in the call list
 */
/* package */ class MessageAwareCallLog extends CallLogHelper {
  // The additional column
  private static final String[] PROJECTION_WITH_MESSAGE_ID = {Calls._ID, Calls.TYPE, Calls.NUMBER, Calls.NEW,
          Calls.DATE, Calls.CACHED_NAME, Calls.DURATION,
          "messageid"};

  static boolean hasMessageIdColumn(final ContentResolver contentResolver) {
    // The always-false selection 1=0 returns no rows, but with a null projection it still reports
    // every column, so the column set is checked without reading data.
    final Cursor all = CursorQuery.query(contentResolver, CallLogHelper.CONTENT_URI, null, "1=0", null, null);
    final ContactCursor contactCursor = new ContactCursor(all);
    final boolean hasColumn = contactCursor.hasColumn("messageid");
    contactCursor.close();
    return hasColumn;
  }

  @Override
  Cursor queryFiltered(Activity activity, String selection, String[] params) {
    final String whereClause;
    // Without a caller selection only the messageid filter applies; with one, the parentheses keep
    // an OR inside it from escaping that filter.
    if (TextUtils.isEmpty(selection)) {
      whereClause = String.format("%s IS NULL", "messageid");
    } else {
      // For example, "number=?" becomes "messageid IS NULL AND (number=?)".
      whereClause = String.format("%s IS NULL AND (%s)", "messageid", selection);
    }
    return CursorQuery.managedQuery(activity, CONTENT_URI, PROJECTION_WITH_MESSAGE_ID, whereClause, params, Calls._ID + " DESC");
  }
}
