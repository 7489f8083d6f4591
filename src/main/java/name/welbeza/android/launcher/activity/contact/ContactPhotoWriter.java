/*
 * Encodes a bitmap as PNG and stores it as the contact's photo, on the caller's thread. It updates
 * the photo row that ContactsHelper finds, or adds one to the contact's first raw contact.
 */
package name.welbeza.android.launcher.activity.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;

import java.io.ByteArrayOutputStream;

import app.contacts.ContactsHelper;

import cursor.ContactCursor;

/**
 * Writes the photo of a contact.
 */
public class ContactPhotoWriter {

    private final ContentResolver resolver;

    public ContactPhotoWriter(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Replaces the contact's photo; a null bitmap changes nothing.
     */
    public void savePhotoBitmap(String contactId, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        final ContentValues values = new ContentValues();
        values.put(Photo.PHOTO, bytes.toByteArray());
        final String photoRowId = new ContactCursor(ContactsHelper.queryDataByMimeType(resolver, contactId,
                Photo.CONTENT_ITEM_TYPE), true).getStringAndClose(Data._ID);
        // An empty id means the query found no photo row, so a new one is inserted; that insert
        // stores nothing when the contact has no raw contact.
        if (photoRowId.isEmpty()) {
            new ContactDataWriter(resolver, contactId, Photo.CONTENT_ITEM_TYPE, "", null, null, false).insert(values);
        } else {
            resolver.update(Data.CONTENT_URI, values, Data._ID + "=?", new String[]{photoRowId});
        }
    }
}
