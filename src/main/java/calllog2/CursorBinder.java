/*
 * Callback that fills a row view from the cursor's current row.
 */
package calllog2;

import android.database.Cursor;
import android.view.View;

public interface CursorBinder {

  void bindView(Cursor cursor, View view);
}
