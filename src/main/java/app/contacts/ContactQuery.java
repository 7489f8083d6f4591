/*
 * Builds and runs a contacts list query from three settings fixed at construction: the column to
 * sort by, an optional column to match typed text against, and whether only contacts with a phone
 * number appear. queryContacts joins the typed constraint, the starred flag and these settings
 * into one AND selection. The two lookup methods read a single column from a contact row that
 * ContactsHelper fetches by id or by phone number.
 */
package app.contacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.List;
import java.util.Vector;

import cursor.ContactCursor;
import cursor.CursorQuery;

public class ContactQuery {
    private final String sortOrder;
    private final String filter;
    private final boolean phoneOnly;

    protected ContactQuery(String sortOrder, String filter, boolean phoneOnly) {
        this.sortOrder = sortOrder;
        this.filter = filter;
        this.phoneOnly = phoneOnly;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public Cursor queryContacts(Activity activity, String constraint, boolean starredOnly) {
        Uri uri = ContactsHelper.contactsUri;
        boolean hasConstraint = !TextUtils.isEmpty(constraint);
        boolean useDefaultFilter = TextUtils.isEmpty(this.filter);

        List<String> selectionConditions = new Vector<>();
        List<String> selectionArgs = new Vector<>();

        // With a constraint and no filter column, matching is left to the provider's filter URI
        // and no selection is added for it; otherwise a prefix LIKE on the filter column is used.
        if (hasConstraint) {
            if (useDefaultFilter) {
                uri = Uri.withAppendedPath(
                    ContactsContract.Contacts.CONTENT_FILTER_URI,
                    Uri.encode(constraint)
                );
            } else {
                // For example, constraint "An" with filter column "display_name" gives
                // "display_name LIKE ?" with argument "An%", so "Anna" matches but "Joan" does
                // not.
                selectionConditions.add(this.filter + " LIKE ?");
                selectionArgs.add(constraint + "%");
            }
        }

        if (starredOnly) {
            selectionConditions.add(ContactsContract.Contacts.STARRED + "=?");
            selectionArgs.add("1");
        }

        if (this.phoneOnly) {
            String columnName = ContactsContract.Contacts.HAS_PHONE_NUMBER;
            selectionConditions.add(columnName + "=?");
            selectionArgs.add("1");
        }

        // Conditions and arguments are added in pairs, so each ? lines up with the argument at the
        // same position in the array.
        String selection = TextUtils.join(" AND ", selectionConditions);

        String[] selectionArgsArray = selectionArgs.toArray(new String[] { });
        // Sorting is always ascending on the name column chosen when the query was created.
        String sortOrderText = this.sortOrder + " ASC";

        return CursorQuery.managedQuery(activity, uri, null, selection, selectionArgsArray, sortOrderText);
    }

    /**
     * Reads the sort-order column, not necessarily DISPLAY_NAME, from the contact row with this
     * id.
     */
    public String getNameForId(Context context, String id) {
        ContactCursor row = ContactsHelper.getContactById(
            id,
            context.getContentResolver()
        );

        return row.readString(getSortOrder());
    }

    /**
     * The number is matched by the provider's phone lookup, and the display name of the resulting
     * row is returned as ContactCursor reads it.
     */
    public String findName(String number, ContentResolver contentResolver) {
        ContactCursor contact = ContactsHelper.getContactByPhone(number, contentResolver);

        String column = ContactsContract.Contacts.DISPLAY_NAME;
        return contact.readString(column);
    }
}
