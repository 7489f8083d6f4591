// Stand-in for the system SMS/MMS provider (android.provider.Telephony: content://sms, content://mms and
// content://mms-sms), which Robolectric lacks: SQLite tables of the columns the app reads and writes, with the
// threads and canonical addresses kept up to date as messages come and go.
package host.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class TelephonyProvider extends SqliteProvider {

    private static final int SMS = 1;
    private static final int SMS_ID = 2;
    private static final int SMS_BOX = 3;
    private static final int MMS = 4;
    private static final int MMS_ID = 5;
    private static final int MMS_ADDR = 6;
    private static final int MMS_PART = 7;
    private static final int THREAD_ID = 8;
    private static final int CONVERSATIONS = 9;
    private static final int CONVERSATION = 10;
    private static final int CANONICAL_ADDRESSES = 11;

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI("sms", null, SMS);
        matcher.addURI("sms", "#", SMS_ID);
        matcher.addURI("sms", "*", SMS_BOX);
        matcher.addURI("mms", null, MMS);
        matcher.addURI("mms", "#", MMS_ID);
        matcher.addURI("mms", "#/addr", MMS_ADDR);
        matcher.addURI("mms", "#/part", MMS_PART);
        matcher.addURI("mms-sms", "threadID", THREAD_ID);
        matcher.addURI("mms-sms", "conversations", CONVERSATIONS);
        matcher.addURI("mms-sms", "conversations/#", CONVERSATION);
        matcher.addURI("mms-sms", "canonical-addresses", CANONICAL_ADDRESSES);
    }

    /**
     * The SMS boxes by the path that names them, as the message type.
     */
    private static final List<String> boxes = Arrays.asList("all", "inbox", "sent", "draft", "outbox");

    /**
     * SMS and MMS of a thread in one list; MMS dates are in seconds, so they are ordered by normalized_date.
     */
    private static final String CONVERSATION_ROWS = "(SELECT _id, thread_id, address, body, date, read, seen, type, status,"
            + " NULL AS msg_box, NULL AS sub, NULL AS ct_t, NULL AS ct_l, NULL AS m_type, NULL AS m_size,"
            + " date AS normalized_date, 'sms' AS transport_type FROM sms WHERE thread_id=? AND type<>3"
            + " UNION ALL SELECT _id, thread_id, NULL, NULL, date, read, seen, NULL, NULL, msg_box, sub, ct_t, ct_l,"
            + " m_type, m_size, date*1000, 'mms' FROM pdu WHERE thread_id=? AND msg_box<>3)";

    public TelephonyProvider() {
        super("telephony.db",
                "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                        + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, read INTEGER DEFAULT 1)",
                "CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                        + " date INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
                        + " type INTEGER DEFAULT 1, body TEXT)",
                "CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
                        + " msg_box INTEGER DEFAULT 1, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, sub TEXT, ct_t TEXT,"
                        + " ct_l TEXT, m_type INTEGER, m_size INTEGER, exp INTEGER, tr_id TEXT)",
                "CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, address TEXT,"
                        + " type INTEGER)",
                "CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, ct TEXT, text TEXT,"
                        + " name TEXT, cid TEXT, cl TEXT, chset INTEGER)");
    }

    @Override
    public String getType(Uri uri) {
        // Every URI has a null type in this stub. The system SMS and MMS providers return a MIME
        // type for the URIs they serve.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = database.getWritableDatabase();
        final Cursor cursor;
        switch (matcher.match(uri)) {
            case THREAD_ID:
                final MatrixCursor threadId = new MatrixCursor(new String[]{"_id"});
                threadId.addRow(new Object[]{getOrCreateThread(db, uri.getQueryParameters("recipient"))});
                return threadId;
            case CONVERSATIONS:
                cursor = db.query("threads", projection, selection, selectionArgs, null, null,
                        sortOrder != null ? sortOrder : "date DESC");
                break;
            case CONVERSATION:
                final String[] thread = {uri.getLastPathSegment(), uri.getLastPathSegment()};
                cursor = db.query(CONVERSATION_ROWS, projection, selection,
                        selectionArgs == null ? thread : DatabaseUtils.appendSelectionArgs(thread, selectionArgs), null, null,
                        sortOrder != null ? sortOrder : "normalized_date");
                break;
            case CANONICAL_ADDRESSES:
                cursor = db.query("canonical_addresses", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                final Where where = new Where(uri, selection, selectionArgs);
                // A null sortOrder leaves sms and pdu rows in no set order in this stub. The
                // system SMS and MMS providers sort them by date, newest first, by default.
                cursor = db.query(where.table, projection, where.selection, where.args, null, null, sortOrder);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), Telephony.MmsSms.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = database.getWritableDatabase();
        final ContentValues row = new ContentValues(values);
        final int match = matcher.match(uri);
        final String table;
        switch (match) {
            case SMS:
            case SMS_BOX:
                table = "sms";
                if (match == SMS_BOX) {
                    row.put("type", boxes.indexOf(uri.getLastPathSegment()));
                }
                if (!row.containsKey("date")) {
                    row.put("date", System.currentTimeMillis());
                }
                // The system files a message without a thread under the thread of its address
                final Long threadId = row.getAsLong("thread_id");
                if (threadId == null || threadId <= 0) {
                    final List<String> recipients = new ArrayList<String>();
                    recipients.add(row.getAsString("address"));
                    row.put("thread_id", getOrCreateThread(db, recipients));
                }
                break;
            case MMS:
                table = "pdu";
                break;
            case MMS_ADDR:
                table = "addr";
                row.put("msg_id", uri.getPathSegments().get(0));
                break;
            case MMS_PART:
                table = "part";
                row.put("mid", uri.getPathSegments().get(0));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        final long id = db.insert(table, null, row);
        if (id < 0) {
            return null;
        }
        updateThread(db, row.getAsLong("thread_id"));
        final Uri result = match == MMS_ADDR || match == MMS_PART ? uri.buildUpon().appendPath("" + id).build()
                : ContentUris.withAppendedId(match == MMS ? Telephony.Mms.CONTENT_URI : Telephony.Sms.CONTENT_URI, id);
        changed(result);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = database.getWritableDatabase();
        // Where throws for mms-sms URIs, so conversations/<id> can't be updated in this stub. The
        // system mms-sms provider applies such an update to the messages of that thread.
        final Where where = new Where(uri, selection, selectionArgs);
        final TreeSet<Long> threads = where.threads(db);
        final int count = db.update(where.table, values, where.selection, where.args);
        for (Long thread : threads) {
            updateThread(db, thread);
        }
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = database.getWritableDatabase();
        int count = 0;
        if (matcher.match(uri) == CONVERSATION) {
            final String[] thread = {uri.getLastPathSegment()};
            count += delete(db, new Where(Telephony.Sms.CONTENT_URI, "thread_id=?", thread));
            count += delete(db, new Where(Telephony.Mms.CONTENT_URI, "thread_id=?", thread));
        } else {
            count = delete(db, new Where(uri, selection, selectionArgs));
        }
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    private int delete(SQLiteDatabase db, Where where) {
        final TreeSet<Long> threads = where.threads(db);
        if ("pdu".equals(where.table)) {
            // An MMS takes its addresses and parts with it
            final String ids = "(SELECT _id FROM pdu WHERE " + (where.selection != null ? where.selection : "1") + ")";
            db.delete("addr", "msg_id IN " + ids, where.args);
            db.delete("part", "mid IN " + ids, where.args);
        }
        final int count = db.delete(where.table, where.selection, where.args);
        for (Long thread : threads) {
            updateThread(db, thread);
        }
        return count;
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(Telephony.MmsSms.CONTENT_URI, null);
    }

    /**
     * The thread of these recipients: their canonical address ids, sorted, name it.
     */
    private static long getOrCreateThread(SQLiteDatabase db, List<String> recipients) {
        final TreeSet<Long> ids = new TreeSet<Long>();
        for (String recipient : recipients) {
            ids.add(getOrCreateAddress(db, recipient == null ? "" : recipient));
        }
        final String recipientIds = TextUtils.join(" ", ids);
        final Cursor cursor = db.query("threads", new String[]{"_id"}, "recipient_ids=?", new String[]{recipientIds},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        final ContentValues values = new ContentValues();
        values.put("recipient_ids", recipientIds);
        values.put("date", System.currentTimeMillis());
        return db.insert("threads", null, values);
    }

    private static long getOrCreateAddress(SQLiteDatabase db, String address) {
        final Cursor cursor = db.query("canonical_addresses", new String[]{"_id", "address"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                if (PhoneNumberUtils.compare(address, cursor.getString(1))) {
                    return cursor.getLong(0);
                }
            }
        } finally {
            cursor.close();
        }
        final ContentValues values = new ContentValues();
        values.put("address", address);
        return db.insert("canonical_addresses", null, values);
    }

    /**
     * Count, date, snippet and read state of a thread from its messages (drafts aside); a thread left with
     * no message at all is removed.
     */
    private static void updateThread(SQLiteDatabase db, Long threadId) {
        if (threadId == null) {
            return;
        }
        final String[] thread = {"" + threadId};
        if (DatabaseUtils.queryNumEntries(db, "sms", "thread_id=?", thread)
                + DatabaseUtils.queryNumEntries(db, "pdu", "thread_id=?", thread) == 0) {
            db.delete("threads", "_id=?", thread);
            return;
        }
        final Cursor cursor = db.query(CONVERSATION_ROWS, new String[]{"normalized_date", "body", "sub", "read"}, null,
                new String[]{thread[0], thread[0]}, null, null, "normalized_date DESC");
        final ContentValues values = new ContentValues();
        values.put("message_count", cursor.getCount());
        values.put("read", 1);
        if (cursor.moveToFirst()) {
            values.put("date", cursor.getLong(0));
            values.put("snippet", cursor.isNull(1) ? cursor.getString(2) : cursor.getString(1));
            do {
                if (cursor.getInt(3) == 0) {
                    values.put("read", 0);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.update("threads", values, "_id=?", thread);
    }

    /**
     * The table and rows of a message URI.
     */
    private static class Where {
        final String table;
        final String selection;
        final String[] args;

        Where(Uri uri, String selection, String[] selectionArgs) {
            final int match = matcher.match(uri);
            switch (match) {
                case SMS:
                case MMS:
                    table = match == SMS ? "sms" : "pdu";
                    this.selection = selection;
                    args = selectionArgs;
                    break;
                case SMS_ID:
                case MMS_ID:
                    table = match == SMS_ID ? "sms" : "pdu";
                    this.selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
                    args = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
                    break;
                case SMS_BOX:
                    table = "sms";
                    final int type = boxes.indexOf(uri.getLastPathSegment());
                    this.selection = type > 0 ? DatabaseUtils.concatenateWhere(selection, "type=?") : selection;
                    args = type > 0 ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{"" + type}) : selectionArgs;
                    break;
                case MMS_ADDR:
                case MMS_PART:
                    table = match == MMS_ADDR ? "addr" : "part";
                    this.selection = DatabaseUtils.concatenateWhere(selection, (match == MMS_ADDR ? "msg_id" : "mid") + "=?");
                    args = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getPathSegments().get(0)});
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        /**
         * The threads of the messages selected, before they change.
         */
        TreeSet<Long> threads(SQLiteDatabase db) {
            final TreeSet<Long> threads = new TreeSet<Long>();
            if ("sms".equals(table) || "pdu".equals(table)) {
                final Cursor cursor = db.query(table, new String[]{"thread_id"}, selection, args, null, null, null);
                while (cursor.moveToNext()) {
                    threads.add(cursor.getLong(0));
                }
                cursor.close();
            }
            return threads;
        }
    }
}
