/*
 * Shows the call history of one phone number, with a header and action buttons above it. onCreate
 * reads a call log id from the intent, resolves it to a number, and then loadList builds the list:
 * rows come from queryCursor and the views above them come from buildViews. Each button builder
 * returns null when its condition fails. Clicking a row opens CallLogDetailActivity for that
 * entry, and onResume closes the screen once the number has no entries left. The number field must
 * be set before loadList runs, because every query and every button reads it.
 */
package name.welbeza.android.launcher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import calllog.CallLogFactory;
import cursor.ContactCursor;
import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;
import phone.PhoneNumber;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.activity.calllog.CallLogViewBinder;
import name.welbeza.android.launcher.bigmessages.R;
import app.startup2.DialogFacade;
import app.startup2.Toasts;
import name.welbeza.android.launcher.widget.views.ContactPhotoViewFactory;
import app.views.ViewFactory;
import name.welbeza.android.launcher.widget.views.actions.AddToContacts;

/**
 * Call log activity.
 */
public class CallLogActivity extends ScrollListActivity {

    /**
     * Id of the entry this screen was opened for, taken from the "extras_call_log_id" intent
     * extra.
     */
    String callLogId;
    /**
     * Number resolved from callLogId in onCreate; the queries, buttons and header all depend on
     * it.
     */
    private String number;

    private SimpleCursorAdapter createAdapter() {
        // Only the "_id" column is mapped, to R.id.calllog; createBoundAdapter attaches the view
        // binder that is built with the row click handler.
        return new SimpleCursorAdapter(this, R.layout.calllog_list_entry, queryCursor(), new String[]{"_id"}, new int[]{
                R.id.calllog});
    }

    /**
     * Creates {@link android.widget.SimpleCursorAdapter} with binder set up
     */
    private SimpleCursorAdapter createBoundAdapter() {
        final SimpleCursorAdapter adapter = createAdapter();
        adapter.setViewBinder(new CallLogViewBinder(this, createRowClickHandler()));
        return adapter;
    }

    /**
     * Adds to contacts button
     *
     * @return button
     */
    private View buildAddToContactsButton() {
        final PhoneNumber phoneNumberInfo = new PhoneNumber(number);
        // No button is offered when the number already belongs to a contact or cannot be called,
        // so that slot of buildViews holds null.
        if (phoneNumberInfo.isContact(this) || phoneNumberInfo.isNotCallable()) {
            return null;
        }
        return ViewFactory.createButtonForResource(this, R.string.callLogAddToContacts, 91,
                new AddToContacts(this, number).build());
    }

    /**
     * Call now button
     *
     * @return button
     */
    private View buildCallNowButton() {
        if (new PhoneNumber(number).isNotCallable()) {
            return null;
        }
        return ViewFactory.createButtonForResource(this, R.string.callLogCallNow, 7, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                IntentLauncher.callNumber(CallLogActivity.this, number);
            }

        });
    }

    /**
     * Delete all
     *
     * @return button
     */
    private View buildDeleteAllButton() {
        // The delete-all button exists only when the matching preference is on.
        if (!new AppPreferences(this).isPhoneDeleteAllCallsButtonShow()) {
            return null;
        }
        return ViewFactory.createButtonForResource(this, R.string.callLogDeleteAll, 75, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DialogFacade.showConfirmDialog(CallLogActivity.this, R.string.callLogDeleteConfirmation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // deleteByNumber returns the count of deleted rows, so zero or less means
                        // nothing was removed and an error toast is shown; finish() runs in both
                        // cases.
                        if (CallLogFactory.createHelper(CallLogActivity.this).deleteByNumber(getContentResolver(), number) <= 0) {
                            Toasts.show(CallLogActivity.this, R.string.errorTryAgain);
                        }
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Create button that opens message
     *
     * @return button
     */
    private View buildMessageButton() {
        // Both checks must pass: the message preference must be on and the number must be
        // callable.
        if (!new AppPreferences(this).isContactShowMessageInPopup()) {
            return null;
        }
        if (new PhoneNumber(number).isNotCallable()) {
            return null;
        }

        return ViewFactory.createButtonForResource(this, R.string.messageWrite, 86, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens a message to the number with an empty body.
                IntentLauncher.sendMessage(CallLogActivity.this, number, "");
            }
        });
    }

    private View buildRecentCallsLabel() {
        return ViewFactory.createLabel(this, R.string.callLogRecentCalls);
    }

    void loadList() {
        // The adapter supplies the rows, and the views from buildViews are handed over with it in
        // their array order.
        getListView().setAdapterWithViews(createBoundAdapter(), buildViews());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callLogId = getIntent().getStringExtra("extras_call_log_id");
        // The number has to be resolved here, before loadList, because queryCursor and every
        // builder read it.
        number = CallLogFactory.createHelper(this).getNumberById(this, callLogId);
        loadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves the screen once no entry remains, e.g. after entries were deleted in the detail
        // screen. Subclasses change queryCursor and so what counts as empty.
        // The cursor only counts the rows, so it is closed at once and no longer kept by the screen.
        final Cursor cursor = queryCursor();
        stopManagingCursor(cursor);
        if (new ContactCursor(cursor).getCountAndClose() == 0) {
            finish();
        }
    }

    /**
     * Every call log row for the number; onResume uses the same query to decide whether the screen
     * should stay open.
     */
    Cursor queryCursor() {
        return CallLogFactory.createHelper(this).queryByNumber(this, number);
    }

    View buildHeaderView() {
        return ContactPhotoViewFactory.createHeaderView(number, this);
    }

    /**
     * Order on screen: header, add-to-contacts, call, message, "recent calls" label, delete-all;
     * any button builder may leave a null here.
     */
    View[] buildViews() {
        return new View[]{
                buildHeaderView(),
                buildAddToContactsButton(),
                buildCallNowButton(),
                buildMessageButton(),
                buildRecentCallsLabel(),
                buildDeleteAllButton()
        };
    }

    /**
     * Each row passes its own call log id, which is forwarded under the same extra key that
     * onCreate reads, so the detail screen opens for that single entry.
     */
    CallLogViewBinder.OnItemClickListener createRowClickHandler() {
        return new CallLogViewBinder.OnItemClickListener() {
            @Override
            public void onItemClick(final String callLogId) {
                // when clicked, call details are opened
                IntentLauncher.start(
                        CallLogActivity.this,
                        CallLogDetailActivity.class,
                        new Intent(CallLogActivity.this, CallLogDetailActivity.class).putExtra("extras_call_log_id", callLogId)
                );
            }
        };
    }
}
