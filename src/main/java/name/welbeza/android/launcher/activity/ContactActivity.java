/*
 * Shows one contact's details as a scrolling list of views: the photo, then the name rows, then
 * (while shouldIncludeExtras is true) email, phone, IM, note and website rows, and optionally an
 * edit menu. onCreate reads the duplicate preference and the contact id, and registers a content
 * observer on that contact's URI; onDestroy unregisters it. onListChanged either rebuilds every
 * view through buildContactViews or finishes the screen when no contact id is available. Rows
 * whose data1 value repeats an earlier row are skipped unless the "show all items" preference is
 * on.
 */
package name.welbeza.android.launcher.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import cursor.ContactCursor;
import cursor.CursorIterator;
import app.contacts.ContactsHelper;
import app.prefs.AppPreferences;

import java.util.Vector;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.activity.contact.ContactDataBinder;
import name.welbeza.android.launcher.activity.contact.ContactIdentity;
import name.welbeza.android.launcher.activity.contact.RestrictedContactEditMenu;
import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.widget.views.ContactPhotoViewFactory;
import app.views.ViewFactory;

/**
 * Detail contact activity.
 */
public class ContactActivity extends ScrollListActivity {

    /**
     * Stays null until onCreate finds a contact id.
     */
    private String contactId;
    /**
     * Overwritten in onCreate from the preference before the first build.
     */
    private boolean hideDuplicates = true;// hide duplicates

    /**
     * Adds the views of the contact data rows.
     */
    private void addContactViews(final Vector<View> contacts, final Cursor cursor) {
        // seenValues is created anew for each call, so duplicates are only detected within one
        // cursor; a phone and an email that share the same value are both kept.
        CursorIterator.forEach(cursor, new CursorIterator.CursorCallback() {
            final Vector<String> seenValues = new Vector<String>();

            @Override
            public void onRow(final Cursor row) {
                final ContactDataBinder contactDataBinder = new ContactDataBinder(ContactActivity.this, row);
                // The view is built before the visibility check; the views of hidden rows are
                // dropped.
                final View view = contactDataBinder.createView(false);
                if (contactDataBinder.isVisible()) {
                    final String value = new ContactCursor(row).getString("data1");
                    // Matching is by exact string equality on data1. For example, two phone rows
                    // that both hold "12345" show only the first one.
                    if (seenValues.contains(value) && hideDuplicates) {
                        // hide duplicates
                        return;
                    }
                    seenValues.add(value);
                    // The hook runs before the view is added, so it sees the final view together
                    // with its row.
                    onContactViewAdded(view, row);
                    contacts.add(view);
                }
            }

        });
    }

    /**
     * Cursors are read in argument order, which sets the order of the sections on screen.
     */
    private void addContactViewsFromAll(final Vector<View> contacts, final Cursor... cursors) {
        for (final Cursor cursor : cursors) {
            addContactViews(contacts, cursor);
        }
    }

    private void updateContent() {
        // Replaces the whole view list on each rebuild; nothing is updated incrementally.
        getListView().setViews(buildContactViews());
    }

    private Vector<View> buildContactViews() {

        // this var will hold the contact data/views
        final Vector<View> contacts = new Vector<View>();
        // prepare for content resolver
        final ContentResolver cr = getContentResolver();
        // system editor are added later, build helper here
        final RestrictedContactEditMenu menu = new RestrictedContactEditMenu(this, contactId);
        // first add thumbnail
        contacts.add(ContactPhotoViewFactory.createPhotoView(contactId, this));
        // add every contact detail item
        addContactViews(contacts, ContactsHelper.getNames(cr, contactId));
        if (shouldIncludeExtras()) {
            addContactViewsFromAll(
                    contacts,
                    ContactsHelper.getEmails(cr, contactId),
                    ContactsHelper.getPhones(cr, contactId),
                    ContactsHelper.getImAccounts(cr, contactId),
                    ContactsHelper.getNotes(cr, contactId),
                    ContactsHelper.getWebsites(cr, contactId)
            );
        }
        // Adds a label followed by four edit views, only when the "contact detail more" preference
        // is on.
        if (new AppPreferences(this).isContactDetailMore()) {
            contacts.add(ViewFactory.createLabel(this, R.string.contactEditMore));
            contacts.add(menu.editView());
            contacts.add(menu.systemView());
            contacts.add(menu.systemEditView());
            contacts.add(menu.photoView());
        }
        // return complete view
        return contacts;
    }

    private boolean hasContactId() {
        return new ContactIdentity(this).hasContact();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideDuplicates = !new AppPreferences(this).isContactShowAllItems();
        // The observer is registered only when a contact id exists; otherwise contactId stays null
        // and onListChanged finishes the screen.
        if (hasContactId()) {
            contactId = new ContactIdentity(this).getContactId();
            // listen for changes of the contact
            getContentResolver().registerContentObserver(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId), false,
                    contentObserver);
        }
        // The first build goes through onListChanged, so a missing contact closes the screen right
        // away.
        onListChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    protected void onListChanged() {
        // The id is checked again on each change, instead of relying on the contactId field.
        if (hasContactId()) {
            updateContent();
        } else {
            finish();
        }
    }

    /**
     * Hook for each visible, non-duplicate contact view; it does nothing here.
     */
    void onContactViewAdded(final View view, final Cursor cursor) {
    }

    /**
     * Returning false would limit the list to the photo, the names and the optional edit menu.
     */
    boolean shouldIncludeExtras() {
        return true;
    }
}
