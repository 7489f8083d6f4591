/*
 * Returned by CallLogFactory when the call log permission is missing, so callers get empty cursors
 * instead of querying a provider they may not read.
 */
package calllog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cursor.CursorQuery;

/**
 * Provides an empty call log
 */
final class EmptyCallLog extends CallLogHelper {
  @Override
  public Uri getContentUri() {
    return Uri.EMPTY;
  }

  @Override
  public Cursor queryFiltered(Activity activity, String selection, String[] params) {
    // queryByNumber reaches this through the base class, so it also yields CursorQuery.EMPTY.
    return CursorQuery.EMPTY;
  }

  @Override
  public Cursor queryAll(Activity activity) {
    return CursorQuery.EMPTY;
  }

  @Override
  public Cursor queryNewMissed(Activity activity) {
    return CursorQuery.EMPTY;
  }

  @Override
  public Cursor queryNewMissedFromContext(Context context) {
    return CursorQuery.EMPTY;
  }

  @Override
  public int markAllRead(ContentResolver contentResolver) {
    return 0;
  }
}
