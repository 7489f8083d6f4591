/*
 * Static helpers over the Android contacts provider: starring, deleting, looking up contacts by id
 * or phone number, querying a contact's data rows, and loading contact photos as drawables.
 * Per-type data queries go through queryDataByMimeType, and the editor queries go through
 * queryEditorRows. Both put the contact id first in the selection arguments and restrict rows by
 * account. Photo loading runs from loadContactDrawable through loadDrawableByUri to
 * loadDrawableById, which chooses the high-resolution or thumbnail loader, and a placeholder icon
 * replaces any missing result.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.telephony.PhoneNumberUtils;

import app.res.DrawableIds;

import bitmaps.BitmapUtils;

import java.io.InputStream;

import cursor.CursorIterator;
import cursor.CursorQuery;
import cursor.ContactCursor;

import app.ui.DrawableUtils;

import name.welbeza.android.launcher.activity.contact.ContactAccountFilter;

import utils.ContactIdUtils;

import app.startup2.ListItemStyles;

public abstract class ContactsHelper {
    public static final Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

    /**
     * Sets STARRED to 0 on the contacts row whose _id matches and returns the row count the
     * provider reports as updated.
     */
    public static int unstarContact(String id, ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.STARRED, 0);
        return resolver.update(contactsUri, values, "_id=?", new String[] { id });
    }

    /**
     * The id is appended to the contacts URI, so the URI alone selects the row and no selection is
     * passed.
     */
    private static int deleteContact(String id, ContentResolver resolver) {
        Uri uri = Uri.withAppendedPath(contactsUri, id);
        String selection = null;
        String[] selectionArgs = null;

        return resolver.delete(uri, selection, selectionArgs);
    }

    /**
     * Any exception from the delete is swallowed and reported as 0 deleted rows, so callers cannot
     * tell a failure from a missing contact.
     */
    public static int tryDeleteContact(String id, ContentResolver resolver) {
        try {
            return deleteContact(id, resolver);
        } catch (Exception ignored) { }

        return 0;
    }

    /**
     * Only a STARRED value of exactly 1 counts as starred; any other value gives false.
     */
    public static boolean isStarred(String id, ContentResolver resolver) {
        ContactCursor row = getContactById(id, resolver);
        String column = ContactsContract.Contacts.STARRED;

        return row.getInt(column) == 1;
    }

    /**
     * Queries all columns of the contacts table for one _id and wraps the result in ContactCursor,
     * which the callers here read a single column from.
     */
    public static ContactCursor getContactById(String id, ContentResolver resolver) {
        String selection = "_id=?";
        String[] selectionArgs = {
            id
        };

        Cursor base = CursorQuery.query(
                resolver,
                contactsUri,
                null,
                selection,
                selectionArgs,
                null
        );

        return new ContactCursor(base, true);
    }

    public static Cursor getPostalAddresses(ContentResolver resolver, String id) {
        return queryDataByMimeType(resolver, id, StructuredPostal.CONTENT_ITEM_TYPE);
    }

    /**
     * Passing true to openContactPhotoInputStream asks for the full-size display photo, which is
     * decoded and scaled to fit 512 by 512. The stream is closed by try-with-resources, and any
     * exception yields null.
     */
    private static Drawable loadHighResPhoto(int contactId, ContentResolver resolver) {
        Uri contentUri = ContentUris.withAppendedId(contactsUri, contactId);

        try (InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                resolver,
                contentUri,
                true
        )) {
            Bitmap bitmap = BitmapUtils.scaleToFit(
                BitmapFactory.decodeStream(inputStream),
                512.0f,
                512.0f
            );

            // A null bitmap means nothing was decoded; returning null lets loadDrawableById fall
            // back to the thumbnail.
            if (bitmap == null) {
                return null;
            }

            return new BitmapDrawable(bitmap);
        } catch (Exception ignored) { }

        return null;
    }

    /**
     * The number is URI-encoded and appended to the PhoneLookup filter URI, so the provider
     * performs the number matching instead of a local selection.
     */
    public static ContactCursor getContactByPhone(String phone, ContentResolver contentResolver) {
        String number = Uri.encode(phone);
        Uri uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            number
        );

        Cursor base = CursorQuery.query(contentResolver, uri, null, null, null, null);
        return new ContactCursor(base, true);
    }

    /**
     * Returns the _id column of the row found by getContactByPhone.
     */
    public static String getContactIdByPhone(String phone, ContentResolver contentResolver) {
        ContactCursor contact = getContactByPhone(phone, contentResolver);
        String column = ContactsContract.Contacts._ID;

        return contact.readString(column);
    }

    public static Cursor getEmails(ContentResolver resolver, String id) {
        return queryDataByMimeType(resolver, id, Email.CONTENT_ITEM_TYPE);
    }

    public static Cursor getGroupMemberships(ContentResolver resolver, String id) {
        return queryDataByMimeType(
            resolver,
            id,
            GroupMembership.CONTENT_ITEM_TYPE
        );
    }

    public static Cursor getImAccounts(ContentResolver resolver, String id) {
        return queryDataByMimeType(resolver, id, Im.CONTENT_ITEM_TYPE);
    }

    /**
     * The encoded id is appended as a path segment to the Data URI, so it selects one data row by
     * the row's own id, not all rows of a contact.
     */
    public static Cursor getDataRow(ContentResolver resolver, String id) {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        uri = Uri.withAppendedPath(uri, Uri.encode(id));

        return CursorQuery.query(resolver, uri, null, null, null, null);
    }

    /** Data rows of one contact with the given MIME type, leaving out rows synced from WhatsApp accounts. */
    public static Cursor queryDataByMimeType(ContentResolver resolver, String contactId, String mimeType) {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        String fields[] = null;

        // IFNULL turns a null account_type into an empty string, so rows with no account are kept;
        // a plain != would drop them because any comparison with NULL is not true in SQL.
        String selection = "contact_id=? AND mimetype=? AND IFNULL(account_type, '') != 'com.whatsapp'";
        String[] args = new String[] { contactId, mimeType };
        String sortOrder = "mimetype";

        return CursorQuery.query(resolver, uri, fields, selection, args, sortOrder);
    }

    /**
     * Unlike queryDataByMimeType, this returns every data row of the contact, of all types and
     * accounts, grouped by MIME type through the sort order.
     */
    public static Cursor getDataForContact(ContentResolver resolver, String id) {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        String fields[] = null;

        String selection = "contact_id=?";
        String[] selectionArgs = new String[] { id };
        String sortOrder = "mimetype";

        return CursorQuery.query(resolver, uri, fields, selection, selectionArgs, sortOrder);
    }

    public static Cursor getNames(ContentResolver resolver, String id) {
        return queryDataByMimeType(
            resolver,
            id,
            StructuredName.CONTENT_ITEM_TYPE
        );
    }

    public static Cursor getNotes(ContentResolver resolver, String id) {
        return queryDataByMimeType(resolver, id, Note.CONTENT_ITEM_TYPE);
    }

    /**
     * Walks the contact's phone rows and returns the _id of a data row whose number matches the
     * given one. The one-element array lets the anonymous callback write the result. When several
     * rows match, the last one visited wins, and with no match the initial value is returned
     * unchanged.
     */
    public static String findNumberId(Context context, final String contactId, final String number) {
        final String[] numberId = {""};
        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = getPhones(resolver, contactId);

        CursorIterator.CursorCallback callback = new CursorIterator.CursorCallback() {

            @Override
            public void onRow(Cursor cursor) {
                ContactCursor row = new ContactCursor(cursor);

                String cursorNumber = row.getText(Phone.NUMBER);
                // PhoneNumberUtils.compare matches numbers in a format-tolerant way rather than by
                // plain string equality.
                boolean matches = PhoneNumberUtils.compare(context, number, cursorNumber);

                if (matches) {
                    numberId[0] = row.getText(Phone._ID);
                }
            }
        };

        CursorIterator.forEach(phoneCursor, callback);
        return numberId[0];
    }

    public static Cursor getPhones(ContentResolver resolver, String id) {
        return queryDataByMimeType(resolver, id, Phone.CONTENT_ITEM_TYPE);
    }

    /**
     * A null id or a failed load gives the placeholder drawable. Only a loaded photo gets its
     * bounds set through ListItemStyles.
     */
    public static Drawable loadContactDrawable(String contactId, Context context, boolean highRes) {
        Drawable drawable;

        if (contactId != null) {
            drawable = loadDrawableByUri(contactId, context.getContentResolver(), highRes);
        } else {
            drawable = null;
        }

        if (drawable == null) {
            drawable = DrawableUtils.getDrawable(
                context,
                DrawableIds.contactPlaceholder
            );
        } else {
            ListItemStyles.setIconBounds(drawable, context);
        }

        return drawable;
    }

    /**
     * With highRes set, the high-resolution photo is tried first and the thumbnail only if
     * it fails. Without it, only the thumbnail is tried.
     */
    private static Drawable loadDrawableById(int contactId, ContentResolver resolver, boolean highRes) {
        if (highRes) {
            Drawable drawable = loadHighResPhoto(contactId, resolver);

            if (drawable != null) {
                return drawable;
            }
        }

        return loadThumbnailPhoto(contactId, resolver);
    }

    public static Drawable loadDrawableByUri(String contactId, ContentResolver resolver, boolean highRes) {
        Drawable drawable;

        // An id that ContactIdUtils does not accept as an integer gives null without any provider
        // query, which sends loadContactDrawable to the placeholder.
        if (ContactIdUtils.isInteger(contactId)) {
            int asInt = ContactIdUtils.parseInt(contactId);

            drawable = loadDrawableById(asInt, resolver, highRes);
        } else {
            drawable = null;
        }

        return drawable;
    }

    /**
     * Selects this contact's raw contacts, limited by the account condition from
     * ContactAccountFilter.
     */
    public static Cursor getRawContacts(String contactId, ContentResolver resolver) {
        String idField = ContactsContract.RawContacts.CONTACT_ID;
        String query = new ContactAccountFilter().buildSelection();
        String template = "%s=? AND (%s)";
        String[] args = {
            contactId
        };
        // The selection reads "contact_id=? AND (<filter>)"; the parentheses keep any OR inside
        // the filter from escaping the id condition.
        String selection = String.format(template, idField, query);
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;

        return CursorQuery.query(resolver, uri, null, selection, args, null);
    }

    /**
     * Opens the thumbnail photo stream and decodes it sampled at a resolution of 96. A failure to
     * open gives null before any decoding is tried.
     */
    private static Drawable loadThumbnailPhoto(int contactId, ContentResolver resolver) {
        Uri contentUri = ContentUris.withAppendedId(contactsUri, contactId);
        InputStream inputStream = null;

        try {
            inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                    resolver,
                    contentUri
            );
        } catch (Exception ignored) { }

        // A contact without a photo gives a null stream, which is handled the same way as an
        // exception during opening.
        if (inputStream == null) {
            return null;
        }

        int resolution = 96;
        Bitmap bitmap = BitmapUtils.decodeSampled(inputStream, resolution);

        if (bitmap == null) {
            return null;
        }

        return new BitmapDrawable(bitmap);
    }

    public static Cursor getWebsites(ContentResolver resolver, String id) {
        return queryDataByMimeType(resolver, id, Website.CONTENT_ITEM_TYPE);
    }

    /**
     * Sets STARRED to 1 for the matching _id and returns the updated row count, the counterpart of
     * unstarContact.
     */
    public static int starContact(String id, ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.STARRED, 1);

        return resolver.update(contactsUri, values, "_id=?", new String[]{id});
    }

    /**
     * Reads the current state and then writes the opposite, as two separate provider calls.
     */
    public static void toggleStar(String id, ContentResolver resolver) {
        if (isStarred(id, resolver)) {
            unstarContact(id, resolver);
        } else {
            starContact(id, resolver);
        }
    }

    /**
     * The contact's numbers that the editor left without a value.
     */
    public static Cursor queryRestrictedEmptyRows(ContentResolver resolver, String contactId) {
        return queryEditorRows(resolver, contactId, "IFNULL(data1, '') = '' AND mimetype = ?", Phone.CONTENT_ITEM_TYPE);
    }

    /**
     * The contact's name and number rows without a value.
     */
    public static Cursor queryEmptyRows(ContentResolver resolver, String contactId) {
        return queryEditorRows(resolver, contactId, "IFNULL(data1, '') = '' AND mimetype IN (?, ?)",
                StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE);
    }

    /**
     * The contact's name and number rows with a value.
     */
    public static Cursor queryValidRows(ContentResolver resolver, String contactId) {
        return queryEditorRows(resolver, contactId, "IFNULL(data1, '') <> '' AND mimetype IN (?, ?)",
                StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE);
    }

    /**
     * Data rows of the contact that the contact editor may change (see ContactAccountFilter).
     */
    private static Cursor queryEditorRows(ContentResolver resolver, String contactId, String condition, String... mimeTypes) {
        // Gives "contact_id=? AND <condition> AND (<account filter>)", so the placeholders in
        // condition come right after the id. For queryEmptyRows the arguments are the contact id,
        // the name type and the phone type, which fill "mimetype IN (?, ?)".
        String selection = String.format("contact_id=? AND %s AND (%s)", condition, new ContactAccountFilter().buildSelection());
        // One slot per ?: the contact id, then each MIME type in order. The number of MIME types
        // passed must equal the placeholders in condition.
        String[] args = new String[mimeTypes.length + 1];
        args[0] = contactId;
        System.arraycopy(mimeTypes, 0, args, 1, mimeTypes.length);

        return CursorQuery.query(resolver, ContactsContract.Data.CONTENT_URI, null, selection, args, null);
    }
}
