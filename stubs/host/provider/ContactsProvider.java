// Stand-in for the system contacts provider (ContactsContract), which Robolectric lacks: SQLite tables of
// contacts, raw contacts and data rows at the URIs the app uses (contacts, one contact, its filter and photo,
// raw contacts, data, phone lookup). Each raw contact gets a contact of its own; a contact's name, phone
// flag and photo come from its data rows, as in the system provider.
package host.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactsProvider extends SqliteProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int CONTACTS_FILTER = 3;
    private static final int CONTACT_PHOTO = 4;
    private static final int RAW_CONTACTS = 5;
    private static final int RAW_CONTACT = 6;
    private static final int DATA = 7;
    private static final int DATA_ROW = 8;
    private static final int PHONE_LOOKUP = 9;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts/filter", CONTACTS_FILTER);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts/filter/*", CONTACTS_FILTER);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        matcher.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(ContactsContract.AUTHORITY, "raw_contacts/#", RAW_CONTACT);
        matcher.addURI(ContactsContract.AUTHORITY, "data", DATA);
        matcher.addURI(ContactsContract.AUTHORITY, "data/#", DATA_ROW);
        matcher.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
    }

    /**
     * The first data row of a kind with a value, for the contact of the row being updated.
     */
    private static final String FIRST_OF_KIND = " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id"
            + " WHERE contact_id = contacts._id AND mimetype = ? AND IFNULL(data1, '') <> '' ORDER BY data._id LIMIT 1)";

    public ContactsProvider() {
        super("contacts.db",
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " display_name_alt TEXT, starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT,"
                        + " has_phone_number INTEGER NOT NULL DEFAULT 0, photo_id INTEGER)",
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " account_name TEXT, account_type TEXT, deleted INTEGER NOT NULL DEFAULT 0)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                        + " mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0, data1, data2, data3, data4,"
                        + " data5, data6, data7, data8, data9, data10, data11, data12, data13, data14, data15)",
                "CREATE VIEW view_data AS SELECT data.*, contact_id, account_name, account_type, deleted,"
                        + " display_name, display_name_alt, starred, custom_ringtone, has_phone_number, photo_id"
                        + " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id"
                        + " JOIN contacts ON contacts._id = contact_id");
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case CONTACT:
                return Contacts.CONTENT_ITEM_TYPE;
            case RAW_CONTACTS:
                return RawContacts.CONTENT_TYPE;
            case RAW_CONTACT:
                return RawContacts.CONTENT_ITEM_TYPE;
            case DATA:
                return Data.CONTENT_TYPE;
            default:
                return Contacts.CONTENT_TYPE;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String where = itemSelection(uri, selection);
        String[] args = itemArgs(uri, selectionArgs);
        switch (matcher.match(uri)) {
            case CONTACTS:
            case CONTACT:
                builder.setTables("contacts");
                break;
            case CONTACTS_FILTER:
                builder.setTables("contacts");
                final String filter = uri.getPathSegments().size() > 2 ? uri.getLastPathSegment() : "";
                if (!TextUtils.isEmpty(filter)) {
                    // A name matches when one of its words starts with the filter.
                    where = DatabaseUtils.concatenateWhere(where, "(display_name LIKE ? OR display_name LIKE ?)");
                    args = DatabaseUtils.appendSelectionArgs(args, new String[]{filter + "%", "% " + filter + "%"});
                }
                break;
            case CONTACT_PHOTO:
                builder.setTables("view_data");
                where = DatabaseUtils.concatenateWhere(where, "contact_id = ? AND mimetype = ? AND data15 IS NOT NULL");
                args = DatabaseUtils.appendSelectionArgs(args,
                        new String[]{uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE});
                break;
            case RAW_CONTACTS:
            case RAW_CONTACT:
                builder.setTables("raw_contacts");
                break;
            case DATA:
            case DATA_ROW:
                builder.setTables("view_data");
                break;
            case PHONE_LOOKUP:
                builder.setTables("(SELECT contact_id AS _id, display_name, display_name_alt, starred, custom_ringtone,"
                        + " has_phone_number, photo_id, data1 AS number, data2 AS type, data3 AS label, _id AS data_id"
                        + " FROM view_data)");
                final List<String> ids = matchingPhones(uri.getLastPathSegment());
                where = DatabaseUtils.concatenateWhere(where, ids.isEmpty() ? "0"
                        : "data_id IN (" + TextUtils.join(",", Collections.nCopies(ids.size(), "?")) + ")");
                args = DatabaseUtils.appendSelectionArgs(args, ids.toArray(new String[0]));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        final Cursor cursor = builder.query(database.getReadableDatabase(), projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    /**
     * Ids of the phone rows whose number is the given one, however either is written.
     */
    private List<String> matchingPhones(String number) {
        final List<String> ids = new ArrayList<String>();
        final Cursor phones = database.getReadableDatabase().query("data", new String[]{"_id", "data1"},
                "mimetype = ?", new String[]{Phone.CONTENT_ITEM_TYPE}, null, null, null);
        while (phones.moveToNext()) {
            if (PhoneNumberUtils.compare(getContext(), number, phones.getString(1))) {
                ids.add(phones.getString(0));
            }
        }
        phones.close();
        return ids;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = database.getWritableDatabase();
        final Set<String> contacts = contactIds(db);
        final Uri result;
        switch (matcher.match(uri)) {
            case RAW_CONTACTS:
                final ContentValues raw = new ContentValues(values);
                raw.put(RawContacts.CONTACT_ID, db.insert("contacts", "display_name", new ContentValues()));
                result = ContentUris.withAppendedId(RawContacts.CONTENT_URI, db.insert("raw_contacts", null, raw));
                break;
            case DATA:
                result = ContentUris.withAppendedId(Data.CONTENT_URI, db.insert("data", null, values));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        changed(db, contacts);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = database.getWritableDatabase();
        final Set<String> contacts = contactIds(db);
        final int count;
        switch (matcher.match(uri)) {
            case CONTACTS:
            case CONTACT:
                count = db.update("contacts", values, itemSelection(uri, selection), itemArgs(uri, selectionArgs));
                break;
            case DATA:
            case DATA_ROW:
                count = db.update("data", values, dataSelection(uri, selection), itemArgs(uri, selectionArgs));
                break;
            // Raw contact URIs reach this default case and throw in this stub. The system contacts
            // provider accepts updates to raw contacts.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        changed(db, contacts);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = database.getWritableDatabase();
        final Set<String> contacts = contactIds(db);
        final int count;
        switch (matcher.match(uri)) {
            case CONTACTS:
            case CONTACT:
                count = db.delete("contacts", itemSelection(uri, selection), itemArgs(uri, selectionArgs));
                break;
            case RAW_CONTACTS:
            case RAW_CONTACT:
                // In this stub, a raw contact is removed outright here and its data rows go in
                // changed(). For a caller that is not a sync adapter, the system provider only
                // sets the raw contact's deleted flag, and the sync adapter purges it later.
                count = db.delete("raw_contacts", itemSelection(uri, selection), itemArgs(uri, selectionArgs));
                break;
            case DATA:
            case DATA_ROW:
                count = db.delete("data", dataSelection(uri, selection), itemArgs(uri, selectionArgs));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        changed(db, contacts);
        return count;
    }

    private static Set<String> contactIds(SQLiteDatabase db) {
        final Set<String> ids = new HashSet<String>();
        final Cursor cursor = db.query("contacts", new String[]{"_id"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Drops what a deletion left without its owner, derives the names, phone flags and photos of the
     * contacts again, and tells the observers of every contact that was or is there.
     */
    private void changed(SQLiteDatabase db, Set<String> before) {
        db.execSQL("DELETE FROM raw_contacts WHERE contact_id NOT IN (SELECT _id FROM contacts)");
        db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
        db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts)");
        // A structured name shows its parts in order, with no empty ones.
        db.execSQL("UPDATE data SET data1 = TRIM(IFNULL(NULLIF(data4, '') || ' ', '') || IFNULL(NULLIF(data2, '') || ' ', '')"
                        + " || IFNULL(NULLIF(data5, '') || ' ', '') || IFNULL(NULLIF(data3, '') || ' ', '') || IFNULL(data6, ''))"
                        + " WHERE mimetype = ? AND COALESCE(data2, data3, data4, data5, data6) IS NOT NULL",
                new Object[]{StructuredName.CONTENT_ITEM_TYPE});
        // A contact without a name is shown by its number or e-mail address.
        db.execSQL("UPDATE contacts SET display_name = COALESCE((SELECT data1" + FIRST_OF_KIND + ", (SELECT data1"
                        + FIRST_OF_KIND + ", (SELECT data1" + FIRST_OF_KIND + "), has_phone_number = EXISTS(SELECT data1"
                        + FIRST_OF_KIND + ", photo_id = (SELECT data._id FROM data JOIN raw_contacts ON raw_contacts._id"
                        + " = raw_contact_id WHERE contact_id = contacts._id AND mimetype = ? AND data15 IS NOT NULL)",
                new Object[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE,
                        Phone.CONTENT_ITEM_TYPE, Photo.CONTENT_ITEM_TYPE});
        // The alternative name puts the family name first: "Smith, John".
        db.execSQL("UPDATE contacts SET display_name_alt = COALESCE((SELECT CASE WHEN NULLIF(data3, '') IS NOT NULL"
                        + " AND COALESCE(NULLIF(data2, ''), NULLIF(data5, '')) IS NOT NULL THEN data3 || ', '"
                        + " || TRIM(IFNULL(NULLIF(data2, '') || ' ', '') || IFNULL(data5, '')) ELSE data1 END"
                        + FIRST_OF_KIND + ", display_name)",
                new Object[]{StructuredName.CONTENT_ITEM_TYPE});
        before.addAll(contactIds(db));
        for (String id : before) {
            getContext().getContentResolver().notifyChange(Uri.withAppendedPath(Contacts.CONTENT_URI, id), null);
        }
        getContext().getContentResolver().notifyChange(Contacts.CONTENT_URI, null);
    }

    /**
     * A data row's URI adds its id; the selection may name the columns of its raw contact and contact.
     */
    private static String dataSelection(Uri uri, String selection) {
        return "_id IN (SELECT _id FROM view_data WHERE " + (TextUtils.isEmpty(itemSelection(uri, selection))
                ? "1" : itemSelection(uri, selection)) + ")";
    }

    /**
     * A single row's URI adds its id to the selection.
     */
    private static String itemSelection(Uri uri, String selection) {
        switch (matcher.match(uri)) {
            case CONTACT:
            case RAW_CONTACT:
            case DATA_ROW:
                return DatabaseUtils.concatenateWhere(selection, "_id = ?");
            default:
                return selection;
        }
    }

    private static String[] itemArgs(Uri uri, String[] selectionArgs) {
        return itemSelection(uri, null) != null
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }
}
