package cursors;

import android.app.Activity;
import android.database.Cursor;

import cursor.CursorQuery;

/**
 * Where the rows of a list come from.
 */
public abstract class CursorSources {

    public interface Source {
        Cursor open(Activity activity);
    }

    /**
     * No calls: the source of a call log that is not shown.
     */
    public static final Source CALLS = activity -> CursorQuery.EMPTY;
}
