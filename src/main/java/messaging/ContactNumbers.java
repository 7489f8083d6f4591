package messaging;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import app.contacts.ContactsHelper;

import cursor.ContactCursor;

/**
 * The phone numbers of a contact, to write to.
 */
public abstract class ContactNumbers {

    public static int count(ContentResolver resolver, String contactId) {
        final Cursor numbers = ContactsHelper.getPhones(resolver, contactId);
        final int count = numbers.getCount();
        numbers.close();
        return count;
    }

    /**
     * @return The id of the data row of the contact's (first) number.
     */
    public static String single(ContentResolver resolver, String contactId) {
        return new ContactCursor(ContactsHelper.getPhones(resolver, contactId), true).getStringAndClose(Phone._ID);
    }
}
