package lib.android.launcher.database;

import android.database.AbstractCursor;

/**
 * A cursor whose values come from getInt; subclasses give the columns, the row count and getInt.
 */
public abstract class BaseCursor extends AbstractCursor {

    @Override
    public String getString(int column) {
        return String.valueOf(getInt(column));
    }

    @Override
    public short getShort(int column) {
        return (short) getInt(column);
    }

    @Override
    public long getLong(int column) {
        return getInt(column);
    }

    @Override
    public float getFloat(int column) {
        return getInt(column);
    }

    @Override
    public double getDouble(int column) {
        return getInt(column);
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }
}
