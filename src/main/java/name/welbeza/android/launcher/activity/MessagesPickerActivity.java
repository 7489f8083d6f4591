/*
 * A message list that, instead of opening a thread, hands back an address: tapping a row sets
 * RESULT_OK with the row's thread address in the "address" extra and finishes.
 * NumbersMessageBlockActivity starts it for that result. loadMessages queries the threads and
 * posts the list binding to the UI thread, and the view binder both draws each row and attaches
 * its click.
 */
package name.welbeza.android.launcher.activity;

import app.ui.DrawableUtils;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import views.ListItems;

import resources.Drawables;
import resources.Strings;

import rows.MessageRows;

import threads.ThreadSummary;

import app.startup2.ClickListeners;

import name.welbeza.android.launcher.widget.BigListView;

/**
 * This activity lists list of SMS messages.
 */
public class MessagesPickerActivity extends MessagesActivity {

    /**
     * The list is cleared before the new adapter is shown, so repeated loads do not stack rows.
     */
    private void bindCursorToList(BigListView listView, Cursor messages) {
        listView.clear();
        listView.showWithHeader(
                createAdapter(messages),
                ListItems.label(this, Strings.messagesPickerHeader)
        );
    }

    private void returnAddress(String address, View view) {
        setResult(
                RESULT_OK,
                new Intent().putExtra("address", address)
        );
        this.finish();
    }

    /**
     * Returning true tells SimpleCursorAdapter that the row is fully bound, so its default column
     * binding is skipped. The address is read while the cursor is on this row and is captured by
     * the click.
     */
    private boolean bindRow(Drawable emptyDrawable, View view, Cursor cursor, int column) {
        MessageRows.bind(this, view, cursor, emptyDrawable, true);

        final String address = ThreadSummary.fromCursor(
                this,
                cursor
        ).getAddress();

        ClickListeners.setClickListeners(view, v -> returnAddress(address, v));

        return true;
    }

    @Override
    void loadMessages() {
        final Cursor messages = queryMessages();
        final BigListView listView = getBigListView();

        runOnUiThread(() ->
                bindCursorToList(listView, messages)
        );
    }

    @Override
    void showEmptyState() {
        getBigListView().showWithHeader(
                null,
                ListItems.label(this, Strings.messagesPickerEmpty)
        );
    }

    @Override
    SimpleCursorAdapter.ViewBinder createViewBinder() {
        // The empty-row drawable is loaded once per binder and then shared by every row.
        final Drawable emptyDrawable = DrawableUtils.loadDrawable(this, Drawables.messageRow);
        return (view, cursor, column) -> bindRow(emptyDrawable, view, cursor, column);
    }

}
