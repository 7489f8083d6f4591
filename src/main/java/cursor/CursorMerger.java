package cursor;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.view.View;

/**
 * Puts one row per header view before the rows of a cursor and one row per footer view after them.
 * The views themselves stay with the caller, which shows them for the header and footer rows.
 */
public abstract class CursorMerger {

    private static class MergedCursor extends MergeCursor {
        final int headerCount;
        final int footerCount;

        MergedCursor(Cursor[] cursors, int headerCount, int footerCount) {
            super(cursors);
            this.headerCount = headerCount;
            this.footerCount = footerCount;
        }
    }

    /**
     * Rows with the cursor's columns, all values null.
     */
    private static Cursor emptyRows(String[] columns, int count) {
        final MatrixCursor rows = new MatrixCursor(columns, count);
        for (int i = 0; i < count; i++) {
            rows.addRow(new Object[columns.length]);
        }
        return rows;
    }

    public static Cursor merge(View[] headers, Cursor cursor, View[] footers) {
        final String[] columns = cursor.getColumnNames();
        return new MergedCursor(new Cursor[]{emptyRows(columns, headers.length), cursor,
                emptyRows(columns, footers.length)}, headers.length, footers.length);
    }

    public static boolean isHeader(Cursor cursor) {
        return cursor instanceof MergedCursor && cursor.getPosition() < ((MergedCursor) cursor).headerCount;
    }

    public static boolean isFooter(Cursor cursor) {
        return cursor instanceof MergedCursor
                && cursor.getPosition() >= cursor.getCount() - ((MergedCursor) cursor).footerCount;
    }
}
