/*
 * Robolectric tests of the messaging rules, run against the telephony content providers through
 * the application's content resolver. Messages come in through the receiveSms, start, texts and
 * click helpers in MessagesTest and the shared SENDER number, and results are checked by counting
 * provider rows with count. Several tests depend on the order of their steps. For instance, a
 * draft saved when one writer is destroyed is read, and deleted, by the next writer opened for the
 * same address. Preferences are changed mid-test through setPreference to show both branches of a
 * setting.
 */
package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.activity.MessagesTest.SENDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import host.provider.TelephonyProvider;

import name.welbeza.android.deliver.RespondViaMessage;
import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.receiver.NotificationReceiver;

/**
 * The rules under the message jobs: threads by number, drafts, the sender's buttons, the popup's
 * conditions, swiped notifications and the default SMS app question.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /**
     * Assigned in setUp after Host.install(), so every test sees the host already installed.
     */
    private Application context;

    @Before
    public void setUp() {
        Host.install();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Queries, reads the row count and closes the cursor; a null selection counts every row under
     * the URI.
     */
    private int count(Uri uri, String selection) {
        final Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static ActivityController<MessageWriteActivity> writer(Intent intent) {
        return Robolectric.buildActivity(MessageWriteActivity.class, intent).setup();
    }

    /**
     * Reads the current text of the message field, for example a restored draft or the sms_body
     * extra.
     */
    private static String body(MessageWriteActivity writer) {
        return ((EditText) writer.findViewById(R.id.messageBody)).getText().toString();
    }

    /**
     * commit() writes synchronously, so the value is stored before the next receiver or activity
     * reads it.
     */
    private void setPreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    @Test
    public void anotherFormOfTheNumberLandsInTheSameThread() throws Exception {
        // The second number is written differently from SENDER, yet the test expects both messages
        // in one thread.
        MessagesTest.receiveSms(SENDER, "One");
        MessagesTest.receiveSms("0900111222", "Two");
        // The simple conversations view lists one row per thread, with its message_count.
        final Cursor thread = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations?simple=true"),
                null, null, null, null);
        assertEquals(1, thread.getCount());
        thread.moveToFirst();
        assertEquals(2, thread.getInt(thread.getColumnIndex("message_count")));
    }

    /**
     * The writer asked to send at once, as the SOS screen asks it, started for a result by the given package.
     */
    private static ActivityController<MessageWriteActivity> sendNow(String caller) {
        // send_now asks for immediate sending and ignore_draft keeps any stored draft out of the
        // way.
        final ActivityController<MessageWriteActivity> writer = Robolectric.buildActivity(MessageWriteActivity.class,
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + SENDER))
                        .putExtra("sms_body", "Help").putExtra("send_now", true).putExtra("ignore_draft", true));
        // The calling package is set before setup(), so it is already in place while the activity
        // starts; whether the text goes out at once depends on it.
        shadowOf(writer.get()).setCallingPackage(caller);
        return writer.setup();
    }

    @Test
    public void sendNowSendsAtOnceWithoutDraftAndAnUnsentTextComesBackAsDraft() {
        // Called by this app's own package, the writer sends at once and finishes.
        final ActivityController<MessageWriteActivity> sos = sendNow(context.getPackageName());
        assertEquals("Help", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(sos.get().isFinishing());
        // Destroying it must leave no draft, since the text was sent; a single Sent row holds it.
        sos.destroy();
        assertEquals(0, count(Telephony.Sms.Draft.CONTENT_URI, null));
        assertEquals(1, count(Telephony.Sms.Sent.CONTENT_URI, "body='Help'"));

        final ActivityController<MessageWriteActivity> unsent = writer(new Intent().putExtra("address", SENDER));
        ((EditText) unsent.get().findViewById(R.id.messageBody)).setText("See you");
        // Worked example: "See you" has 7 characters, and 160 − 7 = 153 left, which fits in 1 SMS.
        assertEquals("Send (153 left, 1 SMS)", ((TextView) unsent.get().findViewById(R.id.sendButton)).getText());
        // Leaving without sending stores the typed text as a draft for SENDER.
        unsent.pause().stop().destroy();
        assertEquals(1, count(Telephony.Sms.Draft.CONTENT_URI, "body='See you'"));

        final ActivityController<MessageWriteActivity> again = writer(new Intent().putExtra("address", SENDER));
        assertEquals("See you", body(again.get()));
        // Reopening for the same address loads the draft into the field and deletes the draft row.
        assertEquals(0, count(Telephony.Sms.Draft.CONTENT_URI, null));

        // kept again on leaving, and an empty writer continues the latest draft to someone
        again.pause().stop().destroy();
        // A writer with no address finishes and starts another writer aimed at the address of the
        // latest draft.
        final MessageWriteActivity empty = writer(new Intent()).get();
        assertTrue(empty.isFinishing());
        assertEquals(SENDER, shadowOf(context).getNextStartedActivity().getStringExtra("address"));
    }

    @Test
    public void sendNowFromAnotherAppWaitsForTheUserToSend() {
        // Cleared so that a null below proves this test sent nothing.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // A foreign caller gets the text prefilled but must press Send itself.
        final MessageWriteActivity writer = sendNow("org.example.other").get();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertFalse(writer.isFinishing());
        assertEquals("Help", body(writer));
        writer.findViewById(R.id.sendButton).performClick();
        assertEquals("Help", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void aMessageWithoutSenderOffersNoReplyNorCallAndOpeningItMarksItRead() {
        final ContentValues sms = new ContentValues();
        sms.put("body", "Network notice");
        // The inbox row has no address; the last path segment of the returned URI is the new row's
        // id.
        final String smsId = context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, sms).getLastPathSegment();
        List<String> shown = MessagesTest.texts(MessagesTest.start(MessageDetailActivity.class,
                new Intent().putExtra("message_id", smsId)).getListView());
        assertFalse(shown.contains("Reply"));
        assertFalse(shown.contains("Call"));
        assertTrue(shown.contains("Forward"));
        // Exactly one read row shows that opening the message marked it read.
        assertEquals(1, count(Telephony.Sms.CONTENT_URI, "read=1"));

        final ContentValues mms = new ContentValues();
        // An MMS row with a subject and no address rows at all.
        mms.put("m_type", 132);
        mms.put("sub", "Offer");
        mms.put("ct_t", "application/vnd.wap.multipart.mixed");
        final String mmsId = context.getContentResolver().insert(Telephony.Mms.CONTENT_URI, mms).getLastPathSegment();
        shown = MessagesTest.texts(MessagesTest.start(MessageDetailActivity.class,
                new Intent().putExtra("message_mms_id", mmsId)).getListView());
        // With no address rows, the first entry is the unknown-sender label and the subject
        // follows it.
        assertEquals("Unknown sender", shown.get(0));
        assertEquals("Offer", shown.get(1));
        assertFalse(shown.contains("Reply"));
    }

    /**
     * The messages' provider, which keeps the MMS address cursors it hands out.
     */
    public static class AddressesProvider extends TelephonyProvider {
        /**
         * Static so the test can read it after the screen has run; it is cleared at the start of
         * the test that uses it.
         */
        static final List<Cursor> handedOut = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            final Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // Only queries on an MMS's addr sub-path are recorded, and the cursor is still
            // returned to the caller, who is expected to close it.
            if (uri.getPath().endsWith("/addr")) {
                handedOut.add(cursor);
            }
            return cursor;
        }
    }

    @Test
    public void theSenderOfAnMmsIsShownAndItsAddressesAreClosed() {
        AddressesProvider.handedOut.clear();
        // Registered for the sms, mms and mms-sms authorities, so the detail screen's queries go
        // through it; it is shut down at the end.
        final AddressesProvider provider = Robolectric.setupContentProvider(AddressesProvider.class, "sms;mms;mms-sms");
        final ContentValues mms = new ContentValues();
        mms.put("m_type", 132);
        mms.put("sub", "Offer");
        mms.put("ct_t", "application/vnd.wap.multipart.mixed");
        final String mmsId = context.getContentResolver().insert(Telephony.Mms.CONTENT_URI, mms).getLastPathSegment();
        final ContentValues from = new ContentValues();
        from.put("address", SENDER);
        from.put("type", 137);
        // Adds an address row of type 137 for the MMS, which the screen is expected to show as its
        // sender.
        context.getContentResolver().insert(Uri.parse("content://mms/" + mmsId + "/addr"), from);
        final List<String> shown = MessagesTest.texts(MessagesTest.start(MessageDetailActivity.class,
                new Intent().putExtra("message_mms_id", mmsId)).getListView());
        assertEquals(SENDER, shown.get(0));
        assertFalse(AddressesProvider.handedOut.isEmpty());
        // Every address cursor handed out while the screen loaded must be closed by then.
        for (Cursor addresses : AddressesProvider.handedOut) {
            assertTrue(addresses.isClosed());
        }
        provider.shutdown();
    }

    @Test
    public void popupShowsOnlyWhileUnreadAndOffersTheOthersFromTwoOn() throws Exception {
        MessagesTest.receiveSms(SENDER, "First");
        MessagesTest.receiveSms(SENDER, "Second");
        // The first activity started after the messages arrive is the popup.
        final Intent popup = shadowOf(context).getNextStartedActivity();
        final MessagePopupActivity shown = MessagesTest.start(MessagePopupActivity.class, popup);
        assertTrue(MessagesTest.texts(shown.getListView()).contains("2 more messages"));
        MessagesTest.click(shown.getListView(), "Dismiss");
        assertTrue(shown.isFinishing());
        // The same popup intent, started again after Dismiss, is expected to finish at once.
        assertTrue(MessagesTest.start(MessagePopupActivity.class, popup).isFinishing());
    }

    @Test
    public void swipedMessageNotificationMarksTheMessageReadWhenTheSettingSaysSo() throws Exception {
        MessagesTest.receiveSms(SENDER, "Seen?");
        // The id list mixes a valid id with "x", and the valid id 1 must still be handled.
        final Intent swiped = new Intent("com.biglauncher.intent.action.MESSAGE_NOTIFICATION_DELETE")
                .putExtra("intent.extra.SMS_IDS_COMMA_SEPARATED", "1,x");
        // With the setting off, the swipe marks nothing read but still records id 1 in
        // smsNotificationIds.
        new NotificationReceiver().onReceive(context, swiped);
        assertEquals(0, count(Telephony.Sms.CONTENT_URI, "read=1"));
        assertTrue(NotificationReceiver.smsNotificationIds.contains(1L));

        // Once the setting is on, the same swipe marks the message read.
        setPreference("messageSmsNotificationSystemDeleteSeen", true);
        new NotificationReceiver().onReceive(context, swiped);
        assertEquals(1, count(Telephony.Sms.CONTENT_URI, "read=1"));
    }

    @Test
    public void enteringMessagesAsksToBecomeTheDefaultSmsAppUnlessTurnedOff() {
        MessagesTest.start(MessagesActivity.class, new Intent());
        // Entering Messages is expected to start a role request for the default SMS app.
        assertEquals("android.app.role.action.REQUEST_ROLE", shadowOf(context).getNextStartedActivity().getAction());

        setPreference("messagesDefaultAppAskWhenEnterMessages", false);
        // The queue is cleared so a null below shows that no request was started once asking is
        // turned off.
        shadowOf(context).clearNextStartedActivities();
        MessagesTest.start(MessagesActivity.class, new Intent());
        assertEquals(null, shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void pickerReturnsTheNumberOfTheTappedConversation() throws Exception {
        MessagesTest.receiveSms(SENDER, "Spam");
        final MessagesPickerActivity picker = MessagesTest.start(MessagesPickerActivity.class, new Intent());
        MessagesTest.settle();
        assertEquals("Pick a message", MessagesTest.texts(picker.getListView()).get(0));
        // The conversation row's text is SENDER on two lines; tapping it returns its address as
        // the result.
        MessagesTest.click(picker.getListView(), SENDER + "\n" + SENDER);
        assertTrue(picker.isFinishing());
        assertEquals(SENDER, shadowOf(picker).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void respondViaMessageOpensTheWriterWithNumberAndText() throws Exception {
        Robolectric.buildService(RespondViaMessage.class, new Intent("android.intent.action.RESPOND_VIA_MESSAGE",
                Uri.parse("smsto:" + SENDER)).putExtra(Intent.EXTRA_TEXT, "Busy, later")).create().startCommand(0, 1);
        Intent next = null;
        // Polls up to 100 times at 50 ms, about 5 seconds in all, until the started activity
        // appears.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(context).getNextStartedActivity();
        }
        // The intent the service started is replayed into a writer so its fields can be checked.
        final MessageWriteActivity writer = writer(next).get();
        assertEquals(SENDER, ((TextView) writer.findViewById(R.id.recipientAddress)).getText().toString());
        assertEquals("Busy, later", body(writer));
    }
}
