/*
 * Reads and changes the system's message conversations through the Telephony content providers.
 * Queries go through CursorQuery, so a missing provider or permission yields an empty cursor.
 * markRead and delete call the resolver directly and let its exceptions reach the caller.
 */
package conversations;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import cursor.CursorQuery;

/**
 * The conversations (threads) that the system keeps of the messages, and the messages of each.
 */
public class ConversationStore {

    private static final ConversationStore instance = new ConversationStore();

    private static final Uri THREADS = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();

    /**
     * The context is not used, and every caller shares one instance.
     */
    public static ConversationStore get(Context context) {
        return instance;
    }

    /**
     * The conversations that hold messages, the latest first.
     */
    public Cursor queryAll(Context context) {
        // The message_count filter leaves out threads whose messages are all gone.
        return CursorQuery.query(context, THREADS, null, "message_count>0", null, "date DESC");
    }

    public Cursor query(Context context, String conversationId) {
        return CursorQuery.query(context, THREADS, null, "_id=?", new String[]{conversationId}, null);
    }

    /**
     * SMS and MMS of the conversation, the latest first.
     */
    public Cursor queryMessages(Context context, String conversationId) {
        return CursorQuery.query(context, Uri.withAppendedPath(Telephony.Threads.CONTENT_URI, conversationId), null, null,
                null, "normalized_date DESC");
    }

    public void markRead(Context context, String conversationId) {
        final ContentValues values = new ContentValues();
        values.put("read", 1);
        values.put("seen", 1);
        final String[] thread = {conversationId};
        // SMS and MMS sit under separate URIs, so each gets its own update. Only the thread's
        // unread rows are touched, and both read and seen are set on them.
        context.getContentResolver().update(Telephony.Sms.CONTENT_URI, values, "thread_id=? AND read=0", thread);
        context.getContentResolver().update(Telephony.Mms.CONTENT_URI, values, "thread_id=? AND read=0", thread);
    }

    /**
     * Deletes all messages of the conversation.
     */
    public int delete(Context context, String conversationId) {
        // The id must parse as a long, or NumberFormatException is thrown before anything is
        // deleted.
        return context.getContentResolver().delete(
                ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, Long.parseLong(conversationId)), null, null);
    }
}
