package name.welbeza.android.launcher.activity.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import app.contacts.ContactsHelper;

import cursor.ContactCursor;

import threads.ActivityHelper;

/**
 * Writes one value of a contact: into its data row, or into a new row of the given kind.
 */
public class ContactDataWriter {

    private final ContentResolver resolver;
    private final String contactId;
    private final String mimeType;
    private final String rowId;
    private final String column;
    private final String value;
    private final boolean inBackground;

    /**
     * @param rowId        The data row to write; "" adds a row, unless the value is empty.
     * @param inBackground True to write on the background thread, false to write at once.
     */
    public ContactDataWriter(ContentResolver resolver, String contactId, String mimeType, String rowId,
                             String column, String value, boolean inBackground) {
        this.resolver = resolver;
        this.contactId = contactId;
        this.mimeType = mimeType;
        this.rowId = rowId;
        this.column = column;
        this.value = value;
        this.inBackground = inBackground;
    }

    public void write() {
        final Runnable writing = new Runnable() {
            @Override
            public void run() {
                final ContentValues values = new ContentValues();
                values.put(column, value);
                if (!TextUtils.isEmpty(rowId)) {
                    resolver.update(Data.CONTENT_URI, values, Data._ID + "=?", new String[]{rowId});
                } else if (!TextUtils.isEmpty(value)) {
                    insert(values);
                }
            }
        };
        if (inBackground) {
            ActivityHelper.runInBackground(writing);
        } else {
            writing.run();
        }
    }

    /**
     * Adds a row of the kind to the first raw contact of the contact that this app may edit.
     *
     * @return Null when the contact has no such raw contact.
     */
    Uri insert(ContentValues values) {
        final String rawContactId = new ContactCursor(ContactsHelper.getRawContacts(contactId, resolver), true)
                .getStringAndClose(RawContacts._ID);
        if (TextUtils.isEmpty(rawContactId)) {
            return null;
        }
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimeType);
        return resolver.insert(Data.CONTENT_URI, values);
    }
}
