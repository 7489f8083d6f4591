/*
 * Writes a downloaded MMS into the system's MMS provider as an inbox message. saveMessage takes
 * the thread id from the stored notice, or from the sender's thread when the notice gives none. It
 * then inserts the message row, then its from, to and cc address rows, then one row per body part.
 * The returned Uri is the row that those addresses and parts are inserted under, through
 * MmsStore.addAddress and its "part" path.
 */
package store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import java.nio.charset.Charset;

import com.google.android.mms.pdu_alt.CharacterSets;
import com.google.android.mms.pdu_alt.EncodedStringValue;
import com.google.android.mms.pdu_alt.PduBody;
import com.google.android.mms.pdu_alt.PduPart;
import com.google.android.mms.pdu_alt.RetrieveConf;

import cursor.ContactCursor;

/**
 * Saves a downloaded MMS into the system's MMS store, in the thread of the notice it was downloaded for.
 */
public class MmsSaver {

    private final Context context;

    public MmsSaver(Context context) {
        this.context = context;
    }

    /**
     * A part without a charset, or with one that Java lacks, is read as UTF-8.
     */
    private static String charsetOf(PduPart part) {
        // Any exception from the name lookup or the support check also ends in UTF-8.
        try {
            final String charset = CharacterSets.getMimeName(part.getCharset());
            return Charset.isSupported(charset) ? charset : "UTF-8";
        } catch (Exception e) {
            return "UTF-8";
        }
    }

    /**
     * Decodes with the platform's default charset, and null stays null, so the column is stored as
     * null.
     */
    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes);
    }

    private void addParts(ContentResolver resolver, Uri message, PduBody body) throws Exception {
        // A null body adds no parts; otherwise each part becomes one row under the message's
        // "part" path.
        for (int i = 0; body != null && i < body.getPartsNum(); i++) {
            final PduPart part = body.getPart(i);
            final ContentValues values = new ContentValues();
            final String type = text(part.getContentType());
            values.put("ct", type);
            values.put("name", text(part.getName()));
            values.put("cid", text(part.getContentId()));
            values.put("cl", text(part.getContentLocation()));
            // chset keeps the raw charset number, while the text below is decoded by its name.
            values.put("chset", part.getCharset());
            // Only parts whose content type starts with "text/" and that carry data get a text
            // column. A text/plain part thus stores its decoded string, while an image part is
            // stored without text.
            if (type != null && type.startsWith("text/") && part.getData() != null) {
                values.put("text", new String(part.getData(), charsetOf(part)));
            }
            resolver.insert(Uri.withAppendedPath(message, "part"), values);
        }
    }

    /**
     * @param notificationId The stored notice of the message.
     * @return The saved message.
     */
    public Uri saveMessage(RetrieveConf retrieveConf, String notificationId) throws Exception {
        final ContentResolver resolver = context.getContentResolver();
        final String from = MmsStore.text(retrieveConf.getFrom());
        final ContactCursor notice = new ContactCursor(MmsStore.queryById(resolver, notificationId), true);
        // The thread of the notice keeps the message in the conversation where its notice was
        // shown.
        long threadId = notice.getLong("thread_id");
        notice.close();
        // A thread id of 0 or less from the notice falls back to the thread of the sender's
        // address.
        if (threadId <= 0) {
            threadId = Telephony.Threads.getOrCreateThreadId(context, from);
        }
        final ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        // Stored as the header gives it; MmsStore.store likewise writes seconds for its notice.
        values.put("date", retrieveConf.getDate());
        values.put("msg_box", Telephony.Mms.MESSAGE_BOX_INBOX);
        values.put("m_type", retrieveConf.getMessageType());
        values.put("ct_t", text(retrieveConf.getContentType()));
        values.put("sub", MmsStore.text(retrieveConf.getSubject()));
        final Uri uri = resolver.insert(Telephony.Mms.CONTENT_URI, values);
        // The sender goes in as a FROM row first, then each TO and CC address.
        MmsStore.addAddress(resolver, uri, from, MmsStore.FROM);
        addAddresses(resolver, uri, retrieveConf.getTo(), MmsStore.TO);
        addAddresses(resolver, uri, retrieveConf.getCc(), MmsStore.CC);
        addParts(resolver, uri, retrieveConf.getBody());
        return uri;
    }

    /**
     * A null array adds nothing; each entry becomes one "addr" row of the given type.
     */
    private static void addAddresses(ContentResolver resolver, Uri message, EncodedStringValue[] addresses, int type) {
        for (int i = 0; addresses != null && i < addresses.length; i++) {
            MmsStore.addAddress(resolver, message, addresses[i].getString(), type);
        }
    }
}
