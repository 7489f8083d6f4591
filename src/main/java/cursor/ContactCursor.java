package cursor;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.drawable.Drawable;

import bitmaps.BitmapUtils;

/**
 * Reads the columns of a cursor by name. A column that is missing, a null value or a position
 * outside the rows reads as "", 0 or null (an image); a null cursor reads as a cursor without rows.
 */
public class ContactCursor extends CursorWrapper {

    public ContactCursor(Cursor cursor) {
        super(cursor != null ? cursor : CursorQuery.EMPTY);
    }

    /**
     * @param moveToFirst True to read from the first row.
     */
    public ContactCursor(Cursor cursor, boolean moveToFirst) {
        this(cursor);
        if (moveToFirst) {
            moveToFirst();
        }
    }

    public Cursor getCursor() {
        return getWrappedCursor();
    }

    public boolean moveTo(int position) {
        return moveToPosition(position);
    }

    public boolean hasColumn(String column) {
        return getColumnIndex(column) >= 0;
    }

    public boolean isNull(String column) {
        final int index = getColumnIndex(column);
        return index < 0 || isBeforeFirst() || isAfterLast() || isNull(index);
    }

    public boolean hasValue(String column) {
        return !isNull(column);
    }

    public String getString(String column) {
        return isNull(column) ? "" : getString(getColumnIndex(column));
    }

    public String getStringAndClose(String column) {
        final String value = getString(column);
        close();
        return value;
    }

    public int getCountAndClose() {
        final int count = getCount();
        close();
        return count;
    }

    public String readString(String column) {
        return getStringAndClose(column);
    }

    public String getText(String column) {
        return getString(column);
    }

    public int getInt(String column) {
        return isNull(column) ? 0 : getInt(getColumnIndex(column));
    }

    public long getLong(String column) {
        return isNull(column) ? 0 : getLong(getColumnIndex(column));
    }

    /**
     * @return The image stored as bytes in the column, or null.
     */
    public Drawable getDrawable(String column) {
        return isNull(column) ? null : BitmapUtils.toDrawable(getBlob(getColumnIndex(column)));
    }
}
