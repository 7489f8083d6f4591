package contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.contacts.ContactQueryFactory;
import app.contacts.ContactsHelper;

/**
 * A contact's name and photo, as buttons and screens show the contact.
 */
public class ContactSummary {

    private final Context context;
    private final String contactId;

    public ContactSummary(Context context, String contactId) {
        this.context = context;
        this.contactId = contactId;
    }

    /**
     * The name in the order that the settings choose; "" when there is no such contact.
     */
    public String label() {
        return ContactQueryFactory.createContactQuery(context).getNameForId(context, contactId);
    }

    /**
     * The photo, or the placeholder when the contact has none.
     */
    public Drawable icon() {
        return ContactsHelper.loadContactDrawable(contactId, context, false);
    }
}
