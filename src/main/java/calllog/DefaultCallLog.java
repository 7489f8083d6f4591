/*
 * Plain call log variant: passes the caller's selection through unchanged with the base
 * projection, newest first by descending _ID.
 */
package calllog;

import android.app.Activity;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import cursor.CursorQuery;

/**
 * A default call log
 */
/* package */ class DefaultCallLog extends CallLogHelper {
  @Override
  Cursor queryFiltered(Activity activity, String selection, String[] params) {
    return CursorQuery.managedQuery(activity, CONTENT_URI, CallLogHelper.PROJECTION, selection, params, Calls._ID + " DESC");
  }
}
