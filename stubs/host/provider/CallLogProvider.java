// Stand-in for the system call log provider (CallLog.Calls), which Robolectric lacks: a SQLite table of
// the columns the app reads and writes, at content://call_log/calls and content://call_log/calls/<id>.
package host.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

public class CallLogProvider extends SqliteProvider {

    private static final int CALLS = 1;
    private static final int CALL = 2;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(CallLog.AUTHORITY, "calls", CALLS);
        matcher.addURI(CallLog.AUTHORITY, "calls/#", CALL);
    }

    public CallLogProvider() {
        // The calls table holds only these eight columns, fewer than the system call log. In this
        // stub, a projection, selection or value that names any other CallLog.Calls column makes
        // SQLite fail.
        super("calllog.db",
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                        + " duration INTEGER DEFAULT 0, type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER)");
    }

    @Override
    public String getType(Uri uri) {
        return matcher.match(uri) == CALL ? Calls.CONTENT_ITEM_TYPE : Calls.CONTENT_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String[] args = itemArgs(uri, selectionArgs);
        final Cursor cursor = database.getReadableDatabase().query("calls", projection, itemSelection(uri, selection),
                args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Calls.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != CALLS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        final long id = database.getWritableDatabase().insert("calls", null, values);
        changed();
        return ContentUris.withAppendedId(Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int count = database.getWritableDatabase().update("calls", values, itemSelection(uri, selection),
                itemArgs(uri, selectionArgs));
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int count = database.getWritableDatabase().delete("calls", itemSelection(uri, selection),
                itemArgs(uri, selectionArgs));
        if (count > 0) {
            changed();
        }
        return count;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
    }

    /**
     * A single call's URI adds its id to the selection.
     */
    private static String itemSelection(Uri uri, String selection) {
        switch (matcher.match(uri)) {
            case CALLS:
                return selection;
            case CALL:
                return DatabaseUtils.concatenateWhere(selection, Calls._ID + "=?");
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] itemArgs(Uri uri, String[] selectionArgs) {
        return matcher.match(uri) == CALL
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }
}
