/*
 * Maps one address to a thread id in two queries. It scans the canonical addresses for the first
 * one that PhoneNumberUtils.compare finds equal to the given address. It then asks the threads
 * table for the thread whose recipient_ids is exactly that id.
 */
package store;

import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;

import cursor.ContactCursor;
import cursor.CursorQuery;

/**
 * Finds the conversation that the system keeps for one address.
 */
public abstract class ThreadLookup {

    /**
     * @return The id of the thread with just this address, 0 if there is none.
     */
    public static long findThreadId(Context context, String address) {
        final ContactCursor addresses = new ContactCursor(CursorQuery.query(context,
                Uri.parse("content://mms-sms/canonical-addresses"), null, null, null, null));
        String recipientId = null;
        // The loop stops at the first match, and a differently formatted form of the same number
        // can match, so the first such row wins.
        while (recipientId == null && addresses.moveToNext()) {
            if (PhoneNumberUtils.compare(address, addresses.getString("address"))) {
                recipientId = addresses.getString("_id");
            }
        }
        addresses.close();
        // With no matching address there can be no thread, so the second query is skipped.
        if (recipientId == null) {
            return 0;
        }
        final ContactCursor thread = new ContactCursor(CursorQuery.query(context, Telephony.Threads.CONTENT_URI.buildUpon()
                .appendQueryParameter("simple", "true").build(), null, "recipient_ids=?", new String[]{recipientId}, null), true);
        final long threadId = thread.getLong("_id");
        thread.close();
        return threadId;
    }
}
