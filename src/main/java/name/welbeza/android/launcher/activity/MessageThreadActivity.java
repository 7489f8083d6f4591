/*
 * Shows one conversation's messages and acts on them. onCreate takes the id from the intent, marks
 * the conversation read, registers the inherited contentObserver on the SMS and MMS provider and
 * calls refresh; each call of onListChanged refreshes the same way. refresh reads the
 * conversation's name and address and closes the screen if no row is left. Otherwise it hands the
 * list view a new message adapter with the header views. bindMessage draws every row from its
 * cursor, each with its own link to the message's detail screen.
 */
package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.Telephony;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import app.data.ObserverRegistry;
import app.messages.MessageFactory;
import app.messages.MessageItem;
import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;
import app.res.ResourceIds;
import app.startup2.DialogFacade;
import app.views.ViewFactory;
import app.views.ViewStyler;

import conversations.ConversationStore;

import cursor.ContactCursor;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.bigmessages.R;

import threads.ThreadSummary;

import views.ItemViews;
import views.ViewUtils;

/**
 * One conversation ("conversation_id"): with whom, buttons to write to and call them, its messages, the
 * latest first, and, as the settings say, a button to delete them all. Opening it marks its messages read;
 * a tap on one opens it.
 */
public class MessageThreadActivity extends ScrollListActivity {

    /**
     * Set once in onCreate and read by every query, button and intent of this screen.
     */
    private String conversationId;

    private boolean bindMessage(View view, Cursor cursor) {
        final MessageItem message = MessageFactory.createMessage(this, cursor);
        // The extra's key tells the detail screen which kind of id it gets: an MMS with id 7 goes
        // as "message_mms_id"=7, any other message as "message_id"=7.
        final Intent detail = new Intent().putExtra(MessageFactory.isMms(message) ? "message_mms_id" : "message_id",
                message.getId());
        // The adapter reuses row views, so earlier styling is cleared before the new entry is set
        // up.
        ViewStyler.resetView(view);
        ViewUtils.setupEntry(view, MessageDetailActivity.textOf(message), null,
                v -> IntentLauncher.start(this, MessageDetailActivity.class, detail));
        ItemViews.setSubtitle(view, getString(message.isSent() ? R.string.messageSentOn : R.string.messageReceivedOn,
                DateUtils.formatDateTime(this, message.getDate(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)));
        // True tells SimpleCursorAdapter the row is bound, so it does not put the _ID text into
        // the view itself.
        return true;
    }

    private SimpleCursorAdapter createAdapter() {
        // Each refresh opens a new cursor of the conversation's messages. Only _ID is mapped, so
        // the binder runs once per row and draws the whole entry from the cursor.
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.list_entry,
                ConversationStore.get(this).queryMessages(this, conversationId), new String[]{BaseColumns._ID},
                new int[]{R.id.listEntryTextView}, 0);
        adapter.setViewBinder((view, cursor, column) -> bindMessage(view, cursor));
        return adapter;
    }

    private View createWriteButton() {
        return ViewFactory.createButton(this, R.string.messageWrite, R.drawable.send,
                v -> IntentLauncher.start(this, MessageWriteActivity.class, new Intent().putExtra("conversation_id", conversationId)));
    }

    private View createCallButton(final String address) {
        return ViewFactory.createButton(this, ResourceIds.callLabel, R.drawable.call, v -> IntentLauncher.callNumber(this, address));
    }

    private View createDeleteAllButton() {
        // Null when the setting is off; that null is passed on to setAdapterWithViews as the last
        // view.
        if (!new AppPreferences(this).isMessageDeleteAllMessagesButtonShow()) {
            return null;
        }
        return ViewFactory.createButton(this, ResourceIds.deleteAllMessagesLabel, R.drawable.delete,
                v -> DialogFacade.showConfirmDialog(this, R.string.messageDeleteAllConfirm, (dialog, which) -> {
                    // Runs only after the user confirms; the screen then closes, since its
                    // conversation is gone.
                    ConversationStore.get(this).delete(this, conversationId);
                    finish();
                }));
    }

    /**
     * A conversation that is gone closes the screen.
     */
    private void refresh() {
        // The conversation's own row, read just far enough for its name and address.
        final ContactCursor conversation = new ContactCursor(ConversationStore.get(this).query(this, conversationId), true);
        if (conversation.getCount() == 0) {
            conversation.close();
            finish();
            return;
        }
        final ThreadSummary summary = ThreadSummary.fromCursor(this, conversation);
        final View title = ViewFactory.createTitle(this, summary.getName());
        // Read before the cursor closes on the next line; the call button is made afterwards.
        final String address = summary.getAddress();
        conversation.close();
        // The header views go in this order: title, write, call, then delete-all.
        getListView().setAdapterWithViews(createAdapter(), title, createWriteButton(), createCallButton(address),
                createDeleteAllButton());
    }

    @Override
    protected void onListChanged() {
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes the text "null" rather than null, so the calls below always get
        // a string.
        conversationId = "" + getIntent().getStringExtra("conversation_id");
        // Done once per creation, not on each refresh.
        ConversationStore.get(this).markRead(this, conversationId);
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
