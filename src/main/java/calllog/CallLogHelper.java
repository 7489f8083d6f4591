/*
 * Shared call log access for the variants chosen by CallLogFactory: delete, lookup by id or
 * number, new missed calls and mark-all-read, all against Calls.CONTENT_URI. Queries that list
 * rows go through queryFiltered, which each subclass implements with its own projection and sort
 * order. queryById and the missed-call queries use PROJECTION directly. Values are passed as
 * selection arguments bound to the ? placeholders.
 */
package calllog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

import cursor.ContactCursor;
import cursor.CursorQuery;

public abstract class CallLogHelper {
  // Projection pro vsechny sloupce
  static final String[] PROJECTION = {Calls._ID, Calls.TYPE, Calls.NUMBER, Calls.NEW,
          Calls.DATE, Calls.CACHED_NAME, Calls.DURATION,
          Calls.CACHED_NUMBER_TYPE};
  // URI
  public static final Uri CONTENT_URI = Calls.CONTENT_URI;

  /**
   * Smaze vybrane elementy
   */
  public int deleteById(final ContentResolver resolver, final String id) {
    // Unlike deleteByNumber and deleteAll, this lets exceptions from the resolver propagate;
    // deleteByIdQuietly wraps it.
    return resolver.delete(CONTENT_URI, Calls._ID + "=?", new String[]{id});
  }

  public int deleteByNumber(final ContentResolver resolver, final String number) {
    try {
      // Any exception, such as a SecurityException, is reported as zero rows deleted.
      return resolver.delete(CONTENT_URI, Calls.NUMBER + "=?", new String[]{number});
    } catch (Exception e) {
      return 0;
    }
  }

  public int deleteAll(final ContentResolver resolver) {
    try {
      // Null selection and arguments delete every call log row.
      return resolver.delete(CONTENT_URI, null, null);
    } catch (Exception e) {
      return 0;
    }
  }

  public int deleteByIdQuietly(final ContentResolver resolver, final String id) {
    try {
      return this.deleteById(resolver, id);
    } catch (Exception e) {
      return 0;
    }
  }

  public Uri getContentUri() {
    return CONTENT_URI;
  }

  /**
   * Vybere klice zaznamu podle atrkitutu
   */
  public Cursor queryById(final ContentResolver contentResolver, final String id) {
    return CursorQuery.query(contentResolver, CONTENT_URI, PROJECTION, Calls._ID + "=?", new String[]{id}, null);
  }

  public String getNumberById(final Activity activity, final String id) {
    final Cursor cursor = this.queryById(activity.getContentResolver(), id);
    final ContactCursor contact = new ContactCursor(cursor, true);
    return contact.readString(Calls.NUMBER);
  }

  /**
   * @return kazdy zaznam v zurnalu
   */
  public Cursor queryAll(final Activity activity) {
    return this.queryFiltered(activity, null, null);
  }

  /**
   * Hovory filtrovane podle cisla
   */
  public Cursor queryByNumber(final Activity activity, final String number) {
    return this.queryFiltered(activity, Calls.NUMBER + "=?", new String[]{number});
  }

  /**
   * @return The new missed calls.
   */
  public Cursor queryNewMissed(final Activity activity) {
    // Both conditions must hold: NEW equal to 1 and TYPE equal to the missed type. This variant
    // goes through the activity-managed query.
    return CursorQuery.managedQuery(activity, CONTENT_URI, CallLogHelper.PROJECTION,
            String.format("%s=? AND %s=?", Calls.NEW, Calls.TYPE), new String[]{"1", String.valueOf(Calls.MISSED_TYPE)}, null);
  }

  /**
   * @return The new missed calls.
   */
  public Cursor queryNewMissedFromContext(final Context context) {
    // Same filter as queryNewMissed, for callers holding only a Context, through a plain resolver
    // query.
    return CursorQuery.query(context.getContentResolver(), CONTENT_URI, CallLogHelper.PROJECTION,
            String.format("%s=? AND %s=?", Calls.NEW, Calls.TYPE), new String[]{"1", String.valueOf(Calls.MISSED_TYPE)}, null);
  }

  public int markAllRead(final ContentResolver contentResolver) {
    final ContentValues updatedValues = new ContentValues();
    // Only rows still flagged new are updated, so the returned count is how many were flagged new
    // before the call.
    updatedValues.put(Calls.NEW, 0);

    return contentResolver.update(CONTENT_URI,
            updatedValues, Calls.NEW + "=1", null);
  }

  /**
   * Filtering entry point - to be implemented by the variants
   */
  abstract Cursor queryFiltered(Activity activity, String selection, String[] params);
}
