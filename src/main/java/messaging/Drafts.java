package messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;

import cursor.ContactCursor;
import cursor.CursorQuery;

import name.welbeza.android.launcher.activity.MessageWriteActivity;

import store.SmsStore;
import store.ThreadLookup;

/**
 * Messages not sent yet, kept as drafts in the SMS store: one per conversation, and one of a new message
 * to nobody yet (its place is kept in the settings). A draft that the writer shows is taken out of the
 * store; the writer saves it again as it closes.
 */
public class Drafts {

    public static class Draft {
        public final boolean found;
        public final String body;

        Draft(String body) {
            this.found = body != null;
            this.body = body;
        }
    }

    private final Context context;

    public Drafts(Context context) {
        this.context = context;
    }

    /**
     * Takes the latest draft of the selection out of the store.
     */
    private Draft take(Uri uri, String selection, String[] args) {
        final ContactCursor draft = new ContactCursor(CursorQuery.query(context, uri, null, selection, args, "date DESC"), true);
        final Draft found = new Draft(draft.getCount() > 0 ? draft.getString("body") : null);
        draft.close();
        if (found.found) {
            context.getContentResolver().delete(uri, selection, args);
        }
        return found;
    }

    /**
     * The draft of the conversation, or of the address's; with neither, the draft of a new message.
     */
    public Draft find(String address, String conversationId) {
        final long threadId = !TextUtils.isEmpty(conversationId) ? Long.parseLong(conversationId)
                : TextUtils.isEmpty(address) ? 0 : ThreadLookup.findThreadId(context, address);
        if (threadId > 0) {
            return take(Telephony.Sms.Draft.CONTENT_URI, "thread_id=?", new String[]{"" + threadId});
        }
        final AppPreferences preferences = new AppPreferences(context);
        final Uri newDraft = preferences.getMessageNewDraftUri();
        if (!TextUtils.isEmpty(address) || newDraft == null) {
            return new Draft(null);
        }
        preferences.setMessageNewDraftUri(null);
        return take(newDraft, null, null);
    }

    /**
     * An empty text keeps no draft.
     */
    public void save(String address, String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        final Uri draft = SmsStore.insertDraft(context.getContentResolver(), address, body, System.currentTimeMillis());
        if (TextUtils.isEmpty(address)) {
            new AppPreferences(context).setMessageNewDraftUri(draft);
        }
    }

    /**
     * Opens the writer anew at the latest draft to someone, if there is one.
     *
     * @return True if it did, and this writer closes.
     */
    public boolean openSavedDrafts() {
        final ContactCursor draft = new ContactCursor(CursorQuery.query(context, Telephony.Sms.Draft.CONTENT_URI, null,
                "address<>''", null, "date DESC"), true);
        final String address = draft.getCount() > 0 ? draft.getString("address") : null;
        draft.close();
        if (address == null) {
            return false;
        }
        IntentLauncher.start(context, MessageWriteActivity.class, new Intent().putExtra("address", address));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        return true;
    }
}
