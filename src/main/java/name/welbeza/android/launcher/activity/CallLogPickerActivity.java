/*
 * Shows the call log in a scroll list under a recent-calls label. A view binder builds a call
 * entry from each cursor row and fills the row with its name, icon, date and time. A tap sets the
 * row's number as the result and closes.
 */
package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import calllog.CallLogEntry;
import calllog.CallLogFactory;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.bigmessages.R;

import views.ItemViews;
import views.ListItems;
import views.ViewUtils;

/**
 * Picks a number from the call log (for NumbersCallBlockActivity): the calls are listed, the latest
 * first, and a tap hands the call's number back under "number".
 */
public class CallLogPickerActivity extends ScrollListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the "_id" column is mapped to a view, so the binder is called once per row and
        // fills the whole row itself.
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.calllog_list_entry,
                CallLogFactory.createHelper(this).queryAll(this), new String[]{"_id"}, new int[]{R.id.calllog});
        // Returning true tells SimpleCursorAdapter that the view is already bound, so it does no
        // text binding of its own.
        adapter.setViewBinder((view, cursor, column) -> {
            final CallLogEntry entry = new CallLogEntry(this, cursor);
            // The number is read here, while the cursor is still on this row; the click listener
            // runs later, when the cursor may have moved.
            final String number = entry.getNumber();
            ViewUtils.setupEntry(view, entry.getName(), entry.getIcon(), v -> {
                setResult(RESULT_OK, new Intent().putExtra("number", number));
                finish();
            });
            ItemViews.setSubtitle(view, entry.getDateLabel() + " " + entry.getTimeText());
            return true;
        });
        getListView().showWithHeader(adapter, ListItems.label(this, R.string.callLogRecentCalls));
    }
}
