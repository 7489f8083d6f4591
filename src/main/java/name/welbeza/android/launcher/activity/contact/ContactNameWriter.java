/*
 * Stores a contact's given, middle and family names on the caller's thread, either by updating the
 * contact's name row or by adding one.
 */
package name.welbeza.android.launcher.activity.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

/**
 * Writes the name of a contact.
 */
public class ContactNameWriter {

    private final ContentResolver resolver;

    public ContactNameWriter(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * @param nameRowId The contact's name row; "" gives the contact a new one.
     */
    public void saveName(String contactId, String nameRowId, NameParts name) {
        // Every part is written, so an empty part replaces whatever that column of the row held
        // before.
        final ContentValues values = new ContentValues();
        values.put(StructuredName.GIVEN_NAME, name.givenName);
        values.put(StructuredName.MIDDLE_NAME, name.middleName);
        values.put(StructuredName.FAMILY_NAME, name.familyName);
        if (TextUtils.isEmpty(nameRowId)) {
            // Only insert is used, and it reads just the resolver, id and kind, so the column and
            // value stay null; when the contact has no raw contact to attach to, insert returns
            // null and no name is stored.
            new ContactDataWriter(resolver, contactId, StructuredName.CONTENT_ITEM_TYPE, "", null, null, false)
                    .insert(values);
        } else {
            resolver.update(Data.CONTENT_URI, values, Data._ID + "=?", new String[]{nameRowId});
        }
    }
}
