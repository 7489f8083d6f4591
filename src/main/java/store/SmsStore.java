package store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import cursor.CursorQuery;

/**
 * Reads and writes the messages of the system's SMS store, as the default SMS app does.
 */
public abstract class SmsStore {

    private static ContentValues message(String address, String body, long date) {
        final ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        return values;
    }

    /**
     * A refused or failed insert gives Uri.EMPTY.
     */
    private static Uri insert(ContentResolver resolver, Uri box, ContentValues values) {
        try {
            final Uri uri = resolver.insert(box, values);
            return uri != null ? uri : Uri.EMPTY;
        } catch (RuntimeException e) {
            return Uri.EMPTY;
        }
    }

    /**
     * Stores a received message, unread, in the given thread.
     */
    public static Uri insertIntoThread(ContentResolver resolver, String address, String body, long date, long threadId) {
        final ContentValues values = message(address, body, date);
        values.put("thread_id", threadId);
        return insert(resolver, Telephony.Sms.Inbox.CONTENT_URI, values);
    }

    /**
     * Stores a received message, unread; the store files it under the thread of its address.
     */
    public static Uri insertWithoutThread(ContentResolver resolver, String address, String body, long date) {
        return insert(resolver, Telephony.Sms.Inbox.CONTENT_URI, message(address, body, date));
    }

    /**
     * Stores a message this app has sent, read.
     */
    public static Uri insertSent(ContentResolver resolver, String address, String body, long date) {
        final ContentValues values = message(address, body, date);
        values.put("read", 1);
        values.put("seen", 1);
        return insert(resolver, Telephony.Sms.Sent.CONTENT_URI, values);
    }

    public static Uri insertDraft(ContentResolver resolver, String address, String body, long date) {
        return insert(resolver, Telephony.Sms.Draft.CONTENT_URI, message(address, body, date));
    }

    public static Cursor queryById(ContentResolver resolver, String id) {
        return CursorQuery.query(resolver, Uri.withAppendedPath(Telephony.Sms.CONTENT_URI, id), null, null, null, null);
    }

    public static int markRead(ContentResolver resolver, String id) {
        final ContentValues values = new ContentValues();
        values.put("read", 1);
        values.put("seen", 1);
        return resolver.update(Uri.withAppendedPath(Telephony.Sms.CONTENT_URI, id), values, null, null);
    }

    public static int deleteById(ContentResolver resolver, String id) {
        return resolver.delete(Uri.withAppendedPath(Telephony.Sms.CONTENT_URI, id), null, null);
    }
}
