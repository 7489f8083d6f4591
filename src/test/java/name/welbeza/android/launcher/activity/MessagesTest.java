/*
 * Drives the messaging screens end to end under Robolectric. Tests build SMS-DELIVER or MMS PDUs,
 * hand them to the app by broadcast or by calling the push receiver directly, then call settle so
 * the background thread and the main looper finish their work. They then check the telephony
 * content provider and the screens that were started. setUp prepares Host before each test and
 * keeps the application and its resolver, which every query helper uses. startNext builds whatever
 * screen the previous step started, so each check on a started screen must come after the action
 * that started it.
 */
package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPreferences;

import name.welbeza.android.deliver.PushReceiver;
import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.bigmessages.R;

import provider.MmsContract;

import threads.ActivityHelper;

/**
 * Messages from the system's broadcasts to the screens: an SMS or MMS notice is stored in its thread and
 * pops up; the popup's reply is sent and stored; the lists show the conversation; a message is deleted; a
 * broken MMS download is told.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Used as the sender of the test SMS and as the fixed sender inside every mmsPdu, so the shown
     * sender and the reply's destination can both be compared with it.
     */
    static final String SENDER = "+421900111222";

    private Application context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Runs before the application is read, in every test; the resolver kept below is the one
        // all query helpers use.
        Host.install();
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * Lets the background thread and then the UI thread finish what they were given, twice over.
     */
    static void settle() throws InterruptedException {
        // Each of the three rounds queues a latch on the background helper, fails the test if it
        // is not counted down within 10 seconds, and then drains the main looper. Later rounds
        // catch work that one thread hands to the other.
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            ActivityHelper.runInBackground(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * An SMS-DELIVER PDU, one part of several: UCS-2 text with a concatenation header.
     */
    static byte[] smsPart(String from, String text, int part, int parts) {
        final ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // A number with a leading "+" loses the "+" and gets a different type-of-address byte from
        // a national number.
        final boolean international = from.startsWith("+");
        final String digits = international ? from.substring(1) : from;
        pdu.write(0);
        pdu.write(0x44);
        // The length byte counts digits, not bytes: for SENDER it is 12, although the packed
        // address takes 6 bytes.
        pdu.write(digits.length());
        pdu.write(international ? 0x91 : 0x81);
        // Packs two digits per byte with the later digit in the high nibble, so "42" becomes 0x24.
        // An odd last digit gets 0xF above it, so "123" gives 0x21 and 0xF3. Only decimal digits
        // pack correctly.
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4 | digits.charAt(i) - '0');
        }
        pdu.write(0);
        pdu.write(8);
        pdu.writeBytes(new byte[]{0x42, 0x10, 0x10, 0x12, 0, 0, 0});
        // UTF-16BE takes two bytes per character, so "Call me" gives a 14-byte body.
        final byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The user-data length is the 6 header bytes plus the body, so "how are you?" (24 bytes)
        // gives 30. It is written as one byte, so a body over 249 bytes would wrap.
        pdu.write(6 + body.length);
        // Every part of one message carries the same header except the last two bytes, which hold
        // the total count and this part's 1-based number. The first test expects the two parts to
        // be joined into one inbox row.
        pdu.writeBytes(new byte[]{5, 0, 3, 7, (byte) parts, (byte) part});
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    /**
     * Each string becomes one numbered part, starting at 1. All parts travel in one "pdus" extra
     * of a single broadcast, and settle then waits for storing and the popup. A single string
     * gives part 1 of 1.
     */
    static void receiveSms(String from, String... parts) throws InterruptedException {
        final Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = smsPart(from, parts[i], i + 1, parts.length);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", pdus).putExtra("format", "3gpp"));
        settle();
    }

    /**
     * setup runs the activity through create, start and resume, and the focus change then treats
     * the window as shown.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * The screen started last, started.
     */
    <T extends Activity> T startNext(Class<T> screen) {
        // Takes the intent that was started next from the application shadow. The class check
        // fails clearly when a different screen was started, and a null intent (nothing started)
        // stops the test at getComponent.
        final Intent next = shadowOf(context).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /**
     * Each row is built anew through the adapter with no recycled view. Rows that are not a
     * TextView count as "", so list indexes still match adapter positions.
     */
    static List<String> texts(ListView list) {
        final List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            final View row = list.getAdapter().getView(i, null, list);
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString() : "");
        }
        return texts;
    }

    /**
     * Matches by prefix and returns a newly built row view. When nothing matches it returns null,
     * so click then throws a NullPointerException.
     */
    static View row(ListView list, String text) {
        final List<String> texts = texts(list);
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).startsWith(text)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    static void click(ListView list, String text) {
        row(list, text).performClick();
        // Idling lets what the click posted, such as starting or finishing a screen, run before
        // the next assertion.
        ShadowLooper.idleMainLooper();
    }

    /**
     * An MMS PDU: the headers (type, transaction, version, sender, subject, ...) then what follows.
     */
    static byte[] mmsPdu(int type, byte[]... rest) {
        final ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The address ends in a NUL. The length byte written before it, from.length + 1, covers
        // the 0x80 byte that follows plus these address bytes.
        final byte[] from = (SENDER + "/TYPE=PLMN\0").getBytes(StandardCharsets.US_ASCII);
        pdu.writeBytes(new byte[]{(byte) 0x8C, (byte) type, (byte) 0x98, 'T', '1', 0, (byte) 0x8D, (byte) 0x92,
                (byte) 0x89, (byte) (from.length + 1), (byte) 0x80});
        pdu.writeBytes(from);
        pdu.writeBytes("\u0096Photo\0".getBytes(StandardCharsets.ISO_8859_1));
        // The shared headers come first; each test appends its own type-specific headers and body
        // in the given order.
        for (byte[] bytes : rest) {
            pdu.writeBytes(bytes);
        }
        return pdu.toByteArray();
    }

    /**
     * Leaves the cursor on its first row, fails when the query is empty, and does not close the
     * cursor.
     */
    Cursor first(Uri uri) {
        final Cursor cursor = query(uri, null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    /**
     * Returns all columns with no selection arguments and the provider's default order; a null
     * selection returns every row.
     */
    Cursor query(Uri uri, String selection) {
        return resolver.query(uri, null, selection, null, null);
    }

    @Test
    public void twoPartSmsIsStoredInOneThreadPopsUpAndIsAnsweredFromThePopup() throws Exception {
        // Two parts from one sender should end up as a single inbox row holding the joined text.
        receiveSms(SENDER, "Hello there, ", "how are you?");

        final Cursor inbox = query(Telephony.Sms.Inbox.CONTENT_URI, null);
        assertEquals(1, inbox.getCount());
        inbox.moveToFirst();
        assertEquals("Hello there, how are you?", inbox.getString(inbox.getColumnIndex("body")));

        final MessagePopupActivity popup = startNext(MessagePopupActivity.class);
        // The popup lists the sender in its first row and the message body in its second.
        final List<String> shown = texts(popup.getListView());
        assertEquals(SENDER, shown.get(0));
        assertEquals("Hello there, how are you?", shown.get(1));

        click(popup.getListView(), "Reply");
        // Reply finishes the popup and starts the writer. The writer is built here without a
        // window focus change so that its controller can be torn down after sending.
        assertTrue(popup.isFinishing());
        final ActivityController<MessageWriteActivity> writing = Robolectric.buildActivity(MessageWriteActivity.class,
                shadowOf(context).getNextStartedActivity()).setup();
        final MessageWriteActivity writer = writing.get();
        ((EditText) writer.findViewById(R.id.messageBody)).setText("Fine, thanks");
        writer.findViewById(R.id.sendButton).performClick();
        writing.pause().stop().destroy();
        // Even after the writer is destroyed, no draft remains once the text has been sent.
        assertEquals(0, query(Telephony.Sms.Draft.CONTENT_URI, null).getCount());

        final ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(SENDER, sent.getDestinationAddress());
        assertEquals("Fine, thanks", sent.getText());
        assertTrue(writer.isFinishing());
        // The toast's view is a ViewGroup whose first child holds the text.
        assertEquals("Message sent to " + SENDER,
                ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());

        // In the simple conversation list, the received message and the reply must share one
        // thread with a message count of 2.
        final Cursor thread = query(Uri.parse("content://mms-sms/conversations?simple=true"), null);
        assertEquals(1, thread.getCount());
        thread.moveToFirst();
        assertEquals(2, thread.getInt(thread.getColumnIndex("message_count")));
        // The reply is stored in the sent box already marked as read.
        assertEquals(1, query(Telephony.Sms.Sent.CONTENT_URI, "body='Fine, thanks' AND read=1").getCount());

        final MessagesActivity messages = start(MessagesActivity.class, new Intent());
        settle();
        // Row 1 shows the sender and the latest text, the reply, on two lines.
        assertEquals(SENDER + "\nFine, thanks", texts(messages.getListView()).get(1));
        click(messages.getListView(), SENDER);
        final MessageThreadActivity conversation = startNext(MessageThreadActivity.class);
        final List<String> rows = texts(conversation.getListView());
        // The last two rows of the thread are the reply, marked Sent, followed by the received
        // message, marked Received.
        assertTrue(rows.get(rows.size() - 2).startsWith("Fine, thanks\nSent "));
        assertTrue(rows.get(rows.size() - 1).startsWith("Hello there, how are you?\nReceived "));
    }

    @Test
    public void anSmsFromABlockedSenderIsNeitherStoredNorShown() throws Exception {
        // The block list holds the number with spaces while the incoming sender has none, so
        // blocking must still match it. The SMS is neither stored nor shown in a popup.
        new AppPreferences(context).setTildeList("messagesFilterIncomingBlockList", Arrays.asList("+421 900 111 222"));
        receiveSms(SENDER, "Buy now");
        assertEquals(0, query(Telephony.Sms.CONTENT_URI, null).getCount());
        assertNull(shadowOf(context).getNextStartedActivity());

        // A number that is not on the list still gets through.
        receiveSms("+421900333444", "Hello");
        assertEquals(1, query(Telephony.Sms.CONTENT_URI, null).getCount());
        startNext(MessagePopupActivity.class);
    }

    @Test
    public void deletingFromThePopupRemovesTheMessage() throws Exception {
        // Turns on the Delete row in the popup.
        new AppPreferences(context).setMessageDetailDelete(true);
        receiveSms(SENDER, "Call me");
        final MessagePopupActivity popup = startNext(MessagePopupActivity.class);
        click(popup.getListView(), "Delete");
        // Delete asks for confirmation; Yes is clicked in the latest dialog and the main looper is
        // drained.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isFinishing());
        assertEquals(0, query(Telephony.Sms.CONTENT_URI, null).getCount());
        // Removing the only message also leaves no conversation behind.
        assertEquals(0, query(Uri.parse("content://mms-sms/conversations?simple=true"), null).getCount());
    }

    @Test
    public void wapPushMmsNoticeIsStoredShownAndReplacedByItsDownload() throws Exception {
        // m-notification-ind: class personal, size 64, expiry in 60 s, content location. (Robolectric's
        // manifest receivers drop the MIME type of their filter, so the receiver is called here.)
        new PushReceiver().onReceive(context, new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message")
                .putExtra("data", mmsPdu(0x82, new byte[]{(byte) 0x8A, (byte) 0x80, (byte) 0x8E, 1, 64, (byte) 0x88, 3,
                        (byte) 0x81, 1, 60, (byte) 0x83}, "http://mmsc/1\0".getBytes(StandardCharsets.US_ASCII))));
        // Waits until the notice is stored and its download is requested.
        settle();
        final Cursor notice = first(Telephony.Mms.CONTENT_URI);
        // The notice's row id is the key under which the downloaded PDU is written and which the
        // download broadcast names.
        final String id = text(notice, "_id");
        assertEquals("http://mmsc/1", text(notice, "ct_l"));
        // The download is requested from the content location carried in the notice.
        assertEquals("http://mmsc/1", shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams().getLocationUrl());

        final List<String> shown = texts(startNext(MessagePopupActivity.class).getListView());
        assertEquals(SENDER, shown.get(0));
        assertEquals("Photo", shown.get(1));

        // m-retrieve-conf: date, multipart/mixed of one text/plain part
        final byte[] text = "Look at this".getBytes(StandardCharsets.US_ASCII);
        // Writes the retrieved message under the notice's id, as the finished download.
        try (OutputStream out = resolver.openOutputStream(Uri.withAppendedPath(MmsContract.PDU_URI, id))) {
            out.write(mmsPdu(0x84, new byte[]{(byte) 0x85, 1, 100, (byte) 0x84, (byte) 0xA3, 1, 1, (byte) text.length,
                    (byte) 0x83}, text));
        }
        // setPackage limits the broadcast to this application's own receivers.
        context.sendBroadcast(new Intent("intent.action.MMS_DOWNLOADED").setPackage(context.getPackageName())
                .putExtra("intent.extra.MMS_ID", id));
        ShadowLooper.idleMainLooper();
        final Cursor message = first(Telephony.Mms.CONTENT_URI);
        // Only one MMS row remains: the download replaced the notice, kept its subject and thread,
        // and stored the text part.
        assertEquals(1, message.getCount());
        assertEquals("Photo", text(message, "sub"));
        assertEquals("Look at this", text(first(Uri.parse("content://mms/" + text(message, "_id") + "/part")), "text"));
        assertEquals(text(notice, "thread_id"), text(message, "thread_id"));
    }

    @Test
    public void brokenMmsDownloadShowsTheErrorToast() throws Exception {
        // Id "7" has no stored notice, and the three bytes are not a valid PDU; the broadcast must
        // end in the error toast.
        try (OutputStream out = resolver.openOutputStream(Uri.withAppendedPath(MmsContract.PDU_URI, "7"))) {
            out.write(new byte[]{1, 2, 3});
        }
        context.sendBroadcast(new Intent("intent.action.MMS_DOWNLOADED").setPackage(context.getPackageName())
                .putExtra("intent.extra.MMS_ID", "7"));
        ShadowLooper.idleMainLooper();
        assertEquals("The picture message could not be downloaded.", ShadowToast.getTextOfLatestToast());
    }
}
