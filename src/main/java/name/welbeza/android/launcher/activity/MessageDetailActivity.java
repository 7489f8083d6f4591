/*
 * Builds one message's screen as a list of views. onCreate closes at once when the message is gone
 * or isPopupEnabled says no. Otherwise setupActions marks the message read and fills the
 * LayoutBuilder with a header, a button row and a date footer, and that list goes to the list
 * view. Each view method reads the message again through getMessage. A button is null when its
 * setting hides it.
 */
package name.welbeza.android.launcher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.messages.MessageFactory;
import app.messages.MessageItem;
import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;
import app.res.ResourceIds;
import app.startup2.DialogFacade;
import app.views.ViewFactory;

import lookup.ContactLookup;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.bigmessages.R;

import store.MmsStore;
import store.SmsStore;

/**
 * One message (the SMS of "message_id" or the MMS of "message_mms_id"): who sent it, its text and date, and
 * the buttons that the settings show: reply, call, delete and forward. Opening it marks it read.
 */
public class MessageDetailActivity extends ScrollListActivity {

    /**
     * Its views list is passed to the list view at the end of onCreate.
     */
    private final LayoutBuilder layoutBuilder = new LayoutBuilder();

    /**
     * The views of the screen from the top: a header, then rows; views left null are not shown.
     */
    class LayoutBuilder {
        private final List<View> views = new ArrayList<View>();

        void setHeader(View sender, View body) {
            // Inserting at index 0 puts the header first, even when rows were added before it:
            // rows [A, B] and then setHeader(S, T) give [S, T, A, B].
            views.addAll(0, Arrays.asList(sender, body));
        }

        void addRow(View... row) {
            views.addAll(Arrays.asList(row));
        }
    }

    /**
     * The text of a message: an SMS's body, an MMS's subject and text parts.
     */
    static String textOf(MessageItem message) {
        final List<String> texts = new ArrayList<String>();
        // An empty body is skipped so that the text has no leading blank line. Body "Hi" with
        // parts ["a", "b"] gives "Hi\na\nb".
        if (!TextUtils.isEmpty(message.getBody())) {
            texts.add(message.getBody());
        }
        texts.addAll(Arrays.asList(message.getTextParts()));
        return TextUtils.join("\n", texts);
    }

    LayoutBuilder getLayoutBuilder() {
        return layoutBuilder;
    }

    /**
     * Read anew on each call, so it tells the message's state now; null once it is deleted.
     */
    MessageItem getMessage() {
        final String mmsId = getIntent().getStringExtra("message_mms_id");
        // "" + a missing extra yields the string "null" rather than null.
        final Cursor cursor = mmsId != null ? MmsStore.queryById(getContentResolver(), mmsId)
                : SmsStore.queryById(getContentResolver(), "" + getIntent().getStringExtra("message_id"));
        // The activity manages the cursor's lifetime, so a new cursor from each call is not closed
        // here.
        startManagingCursor(cursor);
        // An empty cursor, as for a deleted message, gives null.
        return cursor.moveToFirst() ? MessageFactory.createMessage(this, cursor) : null;
    }

    void markAsRead() {
        final MessageItem message = getMessage();
        if (message != null) {
            message.process();
        }
    }

    /**
     * The detail screen always shows; the popup only while its settings let it.
     */
    boolean isPopupEnabled() {
        return true;
    }

    void setupActions() {
        // The message is marked read before its views are built, so they show it in its read
        // state.
        markAsRead();
        getLayoutBuilder().setHeader(createSenderView(), createBodyView());
        // With closing false, reply and call leave the screen open and do not mark the message
        // again.
        getLayoutBuilder().addRow(createReplyButton(false), createCallButton(false), createDeleteButton(false),
                createForwardButton());
        getLayoutBuilder().addRow(createFooterView());
    }

    View createSenderView() {
        final MessageItem message = getMessage();
        final String address = message.getAddress();
        // With no address, name is empty and the title falls back to the raw address.
        final String name = message.isAddressMissing() ? "" : new ContactLookup(this, address).getName();
        return ViewFactory.createTitle(this, TextUtils.isEmpty(name) ? address : name);
    }

    View createBodyView() {
        return ViewFactory.createText(this, textOf(getMessage()));
    }

    View createFooterView() {
        return ViewFactory.createLabel(this, DateUtils.formatDateTime(this, getMessage().getDate(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    /**
     * After the action of a closing button the message counts as read and the screen closes.
     */
    private View.OnClickListener clickAction(final boolean closing, final Runnable action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is marked read before the action runs, then the screen finishes
                // after it.
                if (closing) {
                    markAsRead();
                }
                action.run();
                if (closing) {
                    finish();
                }
            }
        };
    }

    View createReplyButton(boolean closing) {
        final MessageItem message = getMessage();
        if (!new AppPreferences(this).isMessageDetailReplyButtonShow() || message.isAddressMissing()) {
            return null;
        }
        // The address is read once, when the button is built, and the click uses that value.
        final String address = message.getAddress();
        return ViewFactory.createButton(this, ResourceIds.replyLabel, R.drawable.send, clickAction(closing, new Runnable() {
            @Override
            public void run() {
                IntentLauncher.start(MessageDetailActivity.this, MessageWriteActivity.class,
                        new Intent().putExtra("address", address));
            }
        }));
    }

    View createCallButton(boolean closing) {
        final MessageItem message = getMessage();
        if (!new AppPreferences(this).isMessageDetailCallButtonShow() || message.isAddressMissing()) {
            return null;
        }
        final String address = message.getAddress();
        return ViewFactory.createButton(this, ResourceIds.callLabel, R.drawable.call, clickAction(closing, new Runnable() {
            @Override
            public void run() {
                IntentLauncher.callNumber(MessageDetailActivity.this, address);
            }
        }));
    }

    /**
     * Deleting asks first, and closes the screen.
     */
    View createDeleteButton(boolean closing) {
        if (!new AppPreferences(this).isMessageDetailDelete()) {
            return null;
        }
        // Delete does not use clickAction: it always closes once confirmed, whatever closing says.
        return ViewFactory.createButton(this, ResourceIds.messageDeleteLabel, R.drawable.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFacade.showConfirmDialog(MessageDetailActivity.this, R.string.messageDeleteConfirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The message is read again at confirm time, since it may be gone
                                // by then; the screen closes either way.
                                final MessageItem message = getMessage();
                                if (message != null) {
                                    message.delete();
                                }
                                finish();
                            }
                        });
            }
        });
    }

    View createForwardButton() {
        if (!new AppPreferences(this).isMessageDetailForwardButtonShow()) {
            return null;
        }
        // The text is taken when the button is built. "ignore_draft" goes with it, and this screen
        // stays open.
        final String text = textOf(getMessage());
        return ViewFactory.createButton(this, ResourceIds.forwardLabel, R.drawable.messages, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.start(MessageDetailActivity.this, MessageWriteActivity.class,
                        new Intent().putExtra("body", text).putExtra("ignore_draft", true));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here keeps a message that is missing or blocked from having its views built
        // after finish().
        if (getMessage() == null || !isPopupEnabled()) {
            finish();
            return;
        }
        setupActions();
        getListView().setViews(layoutBuilder.views);
    }
}
