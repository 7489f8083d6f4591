package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.activity.PhoneFixtures.addCall;
import static name.welbeza.android.launcher.activity.PhoneFixtures.click;
import static name.welbeza.android.launcher.activity.PhoneFixtures.clickInDialog;
import static name.welbeza.android.launcher.activity.PhoneFixtures.row;
import static name.welbeza.android.launcher.activity.PhoneFixtures.rows;
import static name.welbeza.android.launcher.activity.PhoneFixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.ToneGenerator;
import android.net.Uri;
import android.provider.CallLog.Calls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.prefs.AppPreferences;
import name.welbeza.android.launcher.bigmessages.R;

@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

    private Application application;
    private ContentResolver resolver;
    private String missedId;

    @Before
    public void setUp() {
        application = PhoneFixtures.install();
        resolver = application.getContentResolver();
        PhoneFixtures.addContact(resolver, "Anna", "111");
        addCall(resolver, "111", Calls.INCOMING_TYPE, false);
        missedId = addCall(resolver, "222", Calls.MISSED_TYPE, true);
        addCall(resolver, "333", Calls.OUTGOING_TYPE, false);
    }

    private int calls(String selection, String... args) {
        final Cursor cursor = resolver.query(Calls.CONTENT_URI, null, selection, args, null);
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private PhoneActivity openPhone() {
        final PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        settle();
        return phone;
    }

    @Test
    public void thePhoneScreenListsTheCallsAndATapCallsBackAndMarksTheCallSeen() {
        final PhoneActivity phone = openPhone();
        // The rows show the numbers at once, and the contacts' names once they are looked up.
        rows(phone.getListView());
        settle();

        final List<String> rows = rows(phone.getListView());
        // Newest first; a contact's number shows the contact's name.
        assertTrue(rows.toString(), rows.get(rows.size() - 1).startsWith("Anna\nCall from Anna, "));
        assertTrue(rows.get(rows.size() - 2).startsWith("222\nMissed call from 222, "));
        assertTrue(rows.get(rows.size() - 3).startsWith("333\nCall to 333, "));

        click(phone.getListView(), "222");
        settle();
        final Intent call = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:222"), call.getData());
        assertEquals(0, calls("new=1 AND type=?", String.valueOf(Calls.MISSED_TYPE)));
    }

    @Test
    public void callsAreGroupedAsTheSettingSays() {
        new AppPreferences(application).putString("callLogGroup", "number");
        addCall(resolver, "333", Calls.INCOMING_TYPE, false);
        final ActivityController<PhoneActivity> controller = Robolectric.buildActivity(PhoneActivity.class).setup();
        settle();
        assertTrue(rows(controller.get().getListView()).toString(),
                rows(controller.get().getListView()).get(rows(controller.get().getListView()).size() - 3).startsWith("333 (2)\nCall from 333"));

        new AppPreferences(application).putString("callLogGroup", "number+direction");
        controller.get().onListChanged();
        settle();
        assertTrue(rows(controller.get().getListView()).get(rows(controller.get().getListView()).size() - 3).startsWith("333\nCall to 333"));
    }

    @Test
    public void thePhoneScreenFollowsTheCallLogAndClearsItAfterConfirming() {
        new AppPreferences(application).putBoolean("phoneDeleteAllCallsButtonShow", true);
        final PhoneActivity phone = openPhone();
        addCall(resolver, "444", Calls.INCOMING_TYPE, false);
        settle();
        assertTrue(rows(phone.getListView()).get(rows(phone.getListView()).size() - 4).startsWith("444"));

        click(phone.getListView(), "Clear call log");
        clickInDialog("Yes");
        settle();

        assertEquals(0, calls(null));
        assertFalse(rows(phone.getListView()).toString().contains("333"));
    }

    @Test
    public void aMissedCallShortcutOpensTheNumbersCallsWhichAreDeletedAfterConfirming() {
        new AppPreferences(application).putBoolean("phoneMissedCallsShow", true);
        new AppPreferences(application).putBoolean("phoneDeleteAllCallsButtonShow", true);
        addCall(resolver, "222", Calls.OUTGOING_TYPE, false);
        final PhoneActivity phone = openPhone();

        click(phone.getListView(), "Missed calls from 222: 1");
        settle();
        final Intent open = shadowOf(application).getNextStartedActivity();
        assertEquals(0, calls("new=1"));
        final CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class, open).setup().get();
        final List<String> rows = rows(log.getListView());
        assertTrue(rows.toString(), rows.contains("222") && rows.contains("Add to contacts") && rows.contains("Call now"));
        assertEquals(2, rows.stream().filter(text -> text.contains("Duration 1:05")).count());

        click(log.getListView(), "Delete all calls");
        clickInDialog("Yes");

        assertEquals(0, calls("number=?", "222"));
        assertEquals(2, calls(null));
        assertTrue(log.isFinishing());
    }

    @Test
    public void theDetailOfACallDeletesThatCallOnly() {
        new AppPreferences(application).putBoolean("callLogDeleteSystem", true);
        final String otherId = addCall(resolver, "222", Calls.INCOMING_TYPE, false);
        final CallLogDetailActivity detail = Robolectric.buildActivity(CallLogDetailActivity.class,
                new Intent().putExtra("extras_call_log_id", missedId)).setup().get();

        click(detail.getListView(), "222");
        assertNull(shadowOf(application).getNextStartedActivity());
        clickInDialog("Call now");
        assertEquals(Uri.parse("tel:222"), shadowOf(application).getNextStartedActivity().getData());

        click(detail.getListView(), "Delete");
        clickInDialog("Yes");

        assertEquals(0, calls("_id=?", missedId));
        assertEquals(1, calls("_id=?", otherId));
        assertTrue(detail.isFinishing());
    }

    private static void press(DialerActivity dialer, int... ids) {
        for (int id : ids) {
            dialer.findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theDialerCallsATypedNumberAndAnEmptyNumberCallsNothing() {
        final AppPreferences preferences = new AppPreferences(application);
        preferences.putBoolean("dialerPlayDtmf", true);
        preferences.putBoolean("dialerFieldLongPressClear", true);
        preferences.putString("dialerSymbols", "#,paste");
        final DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        press(dialer, R.id.callButton);
        assertNull(shadowOf(application).getNextStartedActivity());

        press(dialer, R.id.digit0, R.id.digit1, R.id.digit7, R.id.numberField, R.id.digit2);
        assertEquals(Arrays.asList(ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_7,
                ToneGenerator.TONE_DTMF_2), ShadowToneGenerator.getPlayedTones().stream().map(tone -> tone.type()).collect(Collectors.toList()));
        press(dialer, R.id.symbolsButton);
        clickInDialog("#");
        application.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("number", "5"));
        press(dialer, R.id.symbolsButton);
        clickInDialog("Paste");
        // The call button tells the number it calls.
        assertEquals("Call 012#5", dialer.findViewById(R.id.callButton).getContentDescription());
        press(dialer, R.id.callButton);
        assertEquals("012#5", shadowOf(application).getNextStartedActivity().getData().getSchemeSpecificPart());

        dialer.findViewById(R.id.numberField).performLongClick();
        assertEquals("", dialer.getNumber());
        assertEquals("Call ", dialer.findViewById(R.id.callButton).getContentDescription());
    }

    @Test
    public void theDialerTakesATelNumberAndMayShowTheNumberPopupInsteadOfCalling() {
        new AppPreferences(application).putBoolean("dialerDialInsteadShowPopup", true);
        final DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class,
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12 34"))).setup().get();
        assertEquals("1234", dialer.getNumber());

        press(dialer, R.id.callButton);
        assertNull(shadowOf(application).getNextStartedActivity());
        clickInDialog("Write message");
        final Intent message = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:1234", message.getDataString());
    }
}
