package store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.google.android.mms.pdu_alt.EncodedStringValue;
import com.google.android.mms.pdu_alt.NotificationInd;
import com.google.android.mms.pdu_alt.PduHeaders;

import cursor.CursorQuery;

import mms.MmsStatus;

/**
 * Reads and writes the messages of the system's MMS store, as the default SMS app does.
 */
public class MmsStore {

    /**
     * Address types of the MMS headers.
     */
    static final int FROM = PduHeaders.FROM;
    static final int TO = PduHeaders.TO;
    static final int CC = PduHeaders.CC;

    private final Context context;

    public MmsStore(Context context) {
        this.context = context;
    }

    static String text(EncodedStringValue value) {
        return value == null ? null : value.getString();
    }

    static void addAddress(ContentResolver resolver, Uri message, String address, int type) {
        final ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", type);
        resolver.insert(Uri.withAppendedPath(message, "addr"), values);
    }

    /**
     * Stores the notice of a new MMS unread in the sender's thread, and has the message downloaded.
     *
     * @return The stored notice, null if the store refused it.
     */
    public Uri store(NotificationInd notificationInd) {
        final String from = text(notificationInd.getFrom());
        final String location = new String(notificationInd.getContentLocation());
        final ContentValues values = new ContentValues();
        values.put("thread_id", Telephony.Threads.getOrCreateThreadId(context, from));
        values.put("date", System.currentTimeMillis() / 1000);
        values.put("msg_box", Telephony.Mms.MESSAGE_BOX_INBOX);
        values.put("m_type", notificationInd.getMessageType());
        values.put("ct_l", location);
        values.put("m_size", notificationInd.getMessageSize());
        values.put("exp", notificationInd.getExpiry());
        values.put("sub", text(notificationInd.getSubject()));
        final Uri uri = context.getContentResolver().insert(Telephony.Mms.CONTENT_URI, values);
        if (uri != null) {
            addAddress(context.getContentResolver(), uri, from, FROM);
            MmsStatus.download(context, uri.getLastPathSegment(), location);
        }
        return uri;
    }

    public static Cursor queryById(ContentResolver resolver, String id) {
        return CursorQuery.query(resolver, Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, id), null, null, null, null);
    }

    /**
     * The parts of a message, each with its content type and, for text, its text.
     */
    public static Cursor queryParts(ContentResolver resolver, String id) {
        return CursorQuery.query(resolver, Uri.parse("content://mms/" + id + "/part"), null, null, null, null);
    }

    public static int markRead(ContentResolver resolver, String id) {
        final ContentValues values = new ContentValues();
        values.put("read", 1);
        values.put("seen", 1);
        return resolver.update(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, id), values, null, null);
    }

    public static int delete(ContentResolver resolver, String id) {
        return resolver.delete(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, id), null, null);
    }
}
