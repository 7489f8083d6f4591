package name.welbeza.android.launcher.activity.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.RawContacts;

import cursor.ContactCursor;
import cursor.CursorQuery;

/**
 * Makes a new, empty contact in an account.
 */
public class RawContactCreator {

    private final ContentResolver resolver;

    public RawContactCreator(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Adds a raw contact to the account (null name and type: the phone's own contacts).
     *
     * @return The id of the contact that the new raw contact belongs to, "" if none was made.
     */
    public String createContact(String accountName, String accountType) {
        final ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, accountName);
        values.put(RawContacts.ACCOUNT_TYPE, accountType);
        final Uri rawContact;
        try {
            rawContact = resolver.insert(RawContacts.CONTENT_URI, values);
        } catch (RuntimeException e) {
            // The provider refused the account
            return "";
        }
        return rawContact == null ? "" : new ContactCursor(CursorQuery.query(resolver, rawContact,
                new String[]{RawContacts.CONTACT_ID}, null, null, null), true).getStringAndClose(RawContacts.CONTACT_ID);
    }
}
