/*
 * Creates a ContactQuery from the stored contact preferences, reading them anew on each call: the
 * phone-only flag, the search column and the name column used for sorting.
 */
package app.contacts;

import android.content.Context;
import android.provider.ContactsContract;

import app.prefs.AppPreferences;

public abstract class ContactQueryFactory {
    public static ContactQuery createContactQuery(Context context) {
        AppPreferences prefs = new AppPreferences(context);

        boolean withPhoneOnly = prefs.isContactsShowWithPhoneOnly();
        String filter = prefs.getContactsSearch();
        // The surname-first setting selects the alternative display name column for sorting.
        String sortOrder = prefs.isContactsShowSurnameFirst() ?
            ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE :
            ContactsContract.Contacts.DISPLAY_NAME;

        return new ContactQuery(sortOrder, filter, withPhoneOnly);
    }
}
