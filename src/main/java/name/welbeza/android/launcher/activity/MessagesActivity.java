/*
 * Lists every conversation below a write button. onCreate offers to make the app the default SMS
 * app, registers the inherited contentObserver on the SMS and MMS provider and calls refresh, as
 * each onListChanged does. refresh queries in the background. With no rows it shows the write
 * button and an empty-state label. Otherwise loadMessages queries again and sets a cursor adapter
 * on the UI thread. The binder draws each row from its cursor and links it to
 * MessageThreadActivity with that conversation's id.
 */
package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.Telephony;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import java.util.Arrays;

import app.data.ObserverRegistry;
import app.navigation.IntentLauncher;
import app.sms.SmsDefaultPrompter;
import app.startup2.ClickListeners;
import app.ui.DrawableUtils;
import app.views.ViewFactory;

import conversations.ConversationStore;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.widget.BigListView;

import resources.Drawables;

import rows.MessageRows;

import threads.ActivityHelper;
import threads.ThreadSummary;

/**
 * The conversations, the latest first, below a button to write a new message; a tap opens one. Entering
 * it asks to become the default SMS app, as the settings say.
 */
public class MessagesActivity extends ScrollListActivity {

    BigListView getBigListView() {
        return getListView();
    }

    /**
     * Each call opens a new cursor over all conversations, which the caller closes or hands to an
     * adapter.
     */
    Cursor queryMessages() {
        return ConversationStore.get(this).queryAll(this);
    }

    /**
     * Only _ID is mapped, so the view binder is the one place that fills a row.
     */
    SimpleCursorAdapter createAdapter(Cursor messages) {
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.list_entry, messages,
                new String[]{BaseColumns._ID}, new int[]{R.id.listEntryTextView}, 0);
        adapter.setViewBinder(createViewBinder());
        return adapter;
    }

    private View createWriteButton() {
        return ViewFactory.createButton(this, R.string.messageWrite, R.drawable.send,
                view -> IntentLauncher.start(this, MessageWriteActivity.class));
    }

    /**
     * Runs in the background, and shows the conversations on the UI thread.
     */
    void loadMessages() {
        final Cursor messages = queryMessages();
        // The cursor is queried on the calling background thread; only the adapter and views are
        // made on the UI thread.
        runOnUiThread(() -> getBigListView().setAdapterWithViews(createAdapter(messages), createWriteButton()));
    }

    void showEmptyState() {
        // Shown instead of an adapter when the query finds no conversations.
        getBigListView().setViews(Arrays.asList(createWriteButton(), ViewFactory.createLabel(this, R.string.messagesEmpty)));
    }

    SimpleCursorAdapter.ViewBinder createViewBinder() {
        // Loaded once per binder and shared by every row it draws.
        final Drawable emptyIcon = DrawableUtils.loadDrawable(this, Drawables.messageRow);
        return (view, cursor, column) -> {
            MessageRows.bind(this, view, cursor, emptyIcon, false);
            // Read per row, so each click carries the id of the row it was bound with.
            final String id = ThreadSummary.fromCursor(this, cursor).getId();
            ClickListeners.setClickListeners(view, v -> IntentLauncher.start(this, MessageThreadActivity.class,
                    new Intent().putExtra("conversation_id", id)));
            return true;
        };
    }

    private void refresh() {
        ActivityHelper.runInBackground(() -> {
            // This cursor only checks for rows and is closed at once; loadMessages then opens its
            // own.
            final Cursor messages = queryMessages();
            final boolean empty = messages.getCount() == 0;
            messages.close();
            if (empty) {
                runOnUiThread(this::showEmptyState);
            } else {
                loadMessages();
            }
        });
    }

    @Override
    protected void onListChanged() {
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SmsDefaultPrompter().checkDefaultSms(this);
        new ObserverRegistry(getContentResolver()).register(Telephony.MmsSms.CONTENT_URI, true, contentObserver);
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the observer stops when the screen is gone.
        new ObserverRegistry(getContentResolver()).unregister(contentObserver);
        super.onDestroy();
    }
}
