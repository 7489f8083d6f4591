package name.welbeza.android.launcher.activity.contact;

import android.app.Activity;
import android.text.TextUtils;

import app.contacts.ContactsHelper;

import cursor.ContactCursor;

/**
 * The contact that a screen shows: the "contact_id" extra of its intent, or the given id.
 */
public class ContactIdentity {

    private final Activity activity;
    private final String contactId;

    public ContactIdentity(Activity activity) {
        this(activity, activity.getIntent().getStringExtra("contact_id"));
    }

    public ContactIdentity(Activity activity, String contactId) {
        this.activity = activity;
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * @return True if the contacts hold a contact of this id.
     */
    public boolean hasContact() {
        if (TextUtils.isEmpty(contactId)) {
            return false;
        }
        final ContactCursor contact = ContactsHelper.getContactById(contactId, activity.getContentResolver());
        final boolean found = contact.getCount() > 0;
        contact.close();
        return found;
    }
}
