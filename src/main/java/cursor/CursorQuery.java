package cursor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Queries that never return null: a provider that is missing or refuses access gives a cursor
 * without rows.
 */
public abstract class CursorQuery {

    /**
     * No rows; the _id column lets list adapters take it. It never changes, so, being shared, it
     * keeps no observers and stays open when a user closes it.
     */
    public static final Cursor EMPTY = new MatrixCursor(new String[]{"_id"}) {
        @Override
        public void registerContentObserver(ContentObserver observer) {
        }

        @Override
        public void unregisterContentObserver(ContentObserver observer) {
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void close() {
        }
    };

    private static Cursor orEmpty(Cursor cursor) {
        return cursor != null ? cursor : EMPTY;
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        try {
            return orEmpty(resolver.query(uri, projection, selection, selectionArgs, sortOrder));
        } catch (SecurityException e) {
            // The permission to read this provider is missing
            return EMPTY;
        }
    }

    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return query(context.getContentResolver(), uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * The activity keeps the cursor: it is refreshed when the activity restarts and closed with it.
     */
    public static Cursor managedQuery(Activity activity, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        try {
            return orEmpty(activity.managedQuery(uri, projection, selection, selectionArgs, sortOrder));
        } catch (SecurityException e) {
            // The permission to read this provider is missing
            return EMPTY;
        }
    }
}
