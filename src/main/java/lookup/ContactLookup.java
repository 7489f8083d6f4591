package lookup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import app.contacts.ContactQueryFactory;
import app.contacts.ContactsHelper;

import contacts.ContactSummary;

import cursor.ContactCursor;

/**
 * Finds a contact by its id or by a phone number, and the data rows of its numbers.
 */
public class ContactLookup {

    private final Context context;
    private final ContentResolver resolver;
    private final String key;

    /**
     * The contact of a phone number.
     */
    public ContactLookup(Context context, String number) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.key = number;
    }

    /**
     * A contact by its id.
     */
    public ContactLookup(ContentResolver resolver, String contactId) {
        this.context = null;
        this.resolver = resolver;
        this.key = contactId;
    }

    /**
     * @return The name of the number's contact, "" if the number is no contact's.
     */
    public String getName() {
        return ContactQueryFactory.createContactQuery(context).findName(key, resolver);
    }

    /**
     * @return True if the contact has a data row (a name, number, photo ...).
     */
    public boolean hasData() {
        final Cursor data = ContactsHelper.getDataForContact(resolver, key);
        final boolean found = data.getCount() > 0;
        data.close();
        return found;
    }

    /**
     * @return The contact of the address, at its first row; no row if the address is no contact's.
     */
    public static ContactCursor byAddress(String address, ContentResolver resolver) {
        return ContactsHelper.getContactByPhone(address, resolver);
    }

    /**
     * @return The id of the contact's data row of that number, "" if it has none.
     */
    public static String findNumberId(Context context, String contactId, String address) {
        return ContactsHelper.findNumberId(context, contactId, address);
    }

    /**
     * @return The data row of the id.
     */
    public static Cursor numberCursor(ContentResolver resolver, String dataId) {
        return ContactsHelper.getDataRow(resolver, dataId);
    }

    /**
     * @return The name and photo of the number's contact.
     */
    public static ContactSummary load(String number, Context context) {
        return new ContactSummary(context, ContactsHelper.getContactIdByPhone(number, context.getContentResolver()));
    }
}
