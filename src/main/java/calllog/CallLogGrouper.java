/*
 * Collapses consecutive call log rows into one row with a call count, using a grouping mode read
 * from a string setting. groupRows copies each source row into a string array in
 * PROJECTION_GROUPED order and compares it with the last kept row. It either raises that row's
 * count or keeps the new row, then loads the kept rows into a MatrixCursor. Only adjacent rows
 * merge: in NUMBER mode the numbers A, A, B, A give A with 2, B with 1 and A with 1.
 */
package calllog;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.CallLog.Calls;

import java.util.Vector;

import cursor.ContactCursor;
import cursor.CursorIterator;
import utils.ContactIdUtils;

/**
 * Groups a list of calls into a single entry with a count.
 */
public class CallLogGrouper {
  public static final String[] PROJECTION_GROUPED = new String[]{
          Calls._ID, Calls.TYPE, Calls.NUMBER, Calls.NEW,
          Calls.DATE, Calls.CACHED_NAME, Calls.DURATION,
          Calls.CACHED_NUMBER_TYPE, "group_count"
  };
  private final Cursor cursor;
  private final GroupMode mode;

  public CallLogGrouper(final Cursor cursor, final GroupMode groupMode) {
    this.cursor = cursor;
    mode = groupMode;
  }

  /**
   * Column order matches PROJECTION_GROUPED, so index 1 is the type, 2 the number and 8 the count.
   * With useGroupCount false the count is always "1"; with true it is the row's group_count, or an
   * empty string when absent.
   */
  public static String[] toRowValues(final ContactCursor row, final boolean useGroupCount) {
    final String groupCount = useGroupCount ? (row.hasValue("group_count") ? row.getString("group_count") : "") : "1";
    return new String[]{
            row.getString(Calls._ID),
            row.getString(Calls.TYPE),
            row.getString(Calls.NUMBER),
            row.getString(Calls.NEW),
            row.getString(Calls.DATE),
            row.getString(Calls.CACHED_NAME),
            row.getString(Calls.DURATION),
            row.getString(Calls.CACHED_NUMBER_TYPE),
            groupCount,
    };
  }

  public Cursor groupRows() {
    // NO or a null mode hands back the source cursor itself, unchanged.
    if (mode == GroupMode.NO || mode == null) {
      return cursor;
    }

    final MatrixCursor groupedCursor = new MatrixCursor(PROJECTION_GROUPED);
    final Vector<String[]> rows = new Vector<>();

    CursorIterator.forEach(cursor, new CursorIterator.CursorCallback() {
      // the previous row
      String[] previousRow = CallLogGrouper.PROJECTION_GROUPED;

      @Override
      public void onRow(final Cursor cursor) {
        final ContactCursor row = new ContactCursor(cursor);

        final String[] currentRow = toRowValues(row, false);
        final boolean isSameType = previousRow[1].equals(currentRow[1]);
        final boolean isSameNumber = previousRow[2].equals(currentRow[2]);

        // can group?
        final boolean useGroupCount;
        if (mode == GroupMode.NUMBER) {
          useGroupCount = isSameNumber;
        } else if (mode == GroupMode.NUMBER_AND_DIRECTION) {
          useGroupCount = isSameNumber && isSameType;
        } else {
          useGroupCount = false;
        }

        if (useGroupCount) {
          // ++count
          previousRow[8] = "" + (ContactIdUtils.parseInt(previousRow[8]) + 1);
        } else {
          // new row:
          rows.add(currentRow);
          previousRow = currentRow;
        }
      }
    });

    for (final Object[] row : rows) {
      groupedCursor.addRow(row);
    }
    return groupedCursor;
  }

  /**
   * Grouping modes
   */
  public enum GroupMode {
    NO, NUMBER, NUMBER_AND_DIRECTION;

    static GroupMode fromString(final String groupMode) {
      if ("number".equals(groupMode)) {
        return NUMBER;
      }
      if ("number+direction".equals(groupMode)) {
        return NUMBER_AND_DIRECTION;
      }
      return NO;
    }
  }
}
