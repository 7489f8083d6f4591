package cursor;

import android.database.Cursor;

/**
 * Calls back once for each row of a cursor, from the first row on.
 */
public abstract class CursorIterator {

    public interface CursorCallback {
        void onRow(Cursor cursor);
    }

    /**
     * The cursor stays open. A null cursor has no rows.
     */
    public static void iterate(Cursor cursor, CursorCallback callback) {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                callback.onRow(cursor);
            } while (cursor.moveToNext());
        }
    }

    /**
     * The cursor is closed after the last row.
     */
    public static void forEach(Cursor cursor, CursorCallback callback) {
        iterate(cursor, callback);
        if (cursor != null) {
            cursor.close();
        }
    }
}
