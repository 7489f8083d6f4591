/*
 * Tests three screens for one number under Robolectric: the dialer, the call list of a number, and
 * the detail of one call. setUp prepares the host and permissions through PhoneFixtures.install.
 * Calls are inserted with addCall before a screen is built. Clicks go through press or
 * PhoneFixtures.click, which drain the main looper, so started intents and dialogs can be read
 * right after. Outcomes are read from the application's next started intent, the tone shadow and
 * the call counts in the log.
 */
package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.activity.PhoneFixtures.addCall;
import static name.welbeza.android.launcher.activity.PhoneFixtures.click;
import static name.welbeza.android.launcher.activity.PhoneFixtures.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static name.welbeza.android.launcher.activity.PhoneFixtures.calls;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.ToneGenerator;
import android.net.Uri;
import android.provider.CallLog.Calls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.prefs.AppPreferences;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * The screens of one number: the dialer, its calls and the detail of a call.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberScreensTest {

    private Application application;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        application = PhoneFixtures.install();
        resolver = application.getContentResolver();
    }

    /**
     * Presses the views in the given order and drains the main looper once at the end.
     */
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
        preferences.putBoolean("dialerDialInsteadShowPopup", true);
        final DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        press(dialer, R.id.callButton);
        // With an empty number the call button starts nothing.
        assertNull(shadowOf(application).getNextStartedActivity());

        press(dialer, R.id.digit0, R.id.digit1, R.id.digit7, R.id.numberField, R.id.digit2);
        // A tone is recorded for each digit pressed; the click on the number field adds none.
        assertEquals(Arrays.asList(ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_7,
                ToneGenerator.TONE_DTMF_2), ShadowToneGenerator.getPlayedTones().stream().map(tone -> tone.type()).collect(Collectors.toList()));
        press(dialer, R.id.symbolsButton);
        // The symbols setting "#,paste" gives the symbols dialog a "#" entry and a "Paste" entry;
        // Paste inserts the clipboard text "5".
        clickInDialog("#");
        application.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("number", "5"));
        press(dialer, R.id.symbolsButton);
        clickInDialog("Paste");
        // The call button tells the number it calls.
        assertEquals("Call 012#5", dialer.findViewById(R.id.callButton).getContentDescription());
        press(dialer, R.id.callButton);
        // The call intent carries the number as typed, "#" included, in its scheme-specific part.
        assertEquals("012#5", shadowOf(application).getNextStartedActivity().getData().getSchemeSpecificPart());

        // dialerFieldLongPressClear makes a long press empty the field, and the call button's
        // description drops back to "Call ".
        dialer.findViewById(R.id.numberField).performLongClick();
        assertEquals("", dialer.getNumber());
        assertEquals("Call ", dialer.findViewById(R.id.callButton).getContentDescription());
    }

    @Test
    public void theDialerTakesATelNumberAndShowsTheNumberPopupUnlessSetToCallAtOnce() {
        final DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class,
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12 34"))).setup().get();
        // The space in "tel:12 34" is dropped, leaving "1234".
        assertEquals("1234", dialer.getNumber());

        press(dialer, R.id.callButton);
        // dialerDialInsteadShowPopup is not set here, so the call button opens the number popup
        // instead of starting a call.
        assertNull(shadowOf(application).getNextStartedActivity());
        clickInDialog("Write message");
        final Intent message = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:1234", message.getDataString());
    }

    @Test
    public void theCallsOfANumberAreListedCalledBackAndDeletedAfterConfirming() {
        new AppPreferences(application).putBoolean("phoneDeleteAllCallsButtonShow", true);
        new AppPreferences(application).putBoolean("contactShowMessageInPopup", true);
        addCall(resolver, "111", Calls.INCOMING_TYPE, false);
        final String missedId = addCall(resolver, "222", Calls.MISSED_TYPE, true);
        addCall(resolver, "222", Calls.OUTGOING_TYPE, false);
        final CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class,
                new Intent().putExtra("extras_call_log_id", missedId)).setup().get();
        final List<String> rows = PhoneFixtures.rows(log.getListView());
        assertTrue(rows.toString(), rows.contains("222") && rows.contains("Add to contacts"));
        // Both calls of 222 are listed with a duration of 1:05, which comes from the 65 seconds
        // set by addCall; the call of 111 is not shown.
        assertEquals(2, rows.stream().filter(text -> text.contains("Duration 1:05")).count());

        click(log.getListView(), "Call now");
        assertEquals(Uri.parse("tel:222"), shadowOf(application).getNextStartedActivity().getData());
        click(log.getListView(), "Write message");
        assertEquals("smsto:222", shadowOf(application).getNextStartedActivity().getDataString());
        click(log.getListView(), "Add to contacts");
        assertEquals("222", shadowOf(application).getNextStartedActivity().getStringExtra("phone"));
        click(log.getListView(), "Delete all calls");
        clickInDialog("Yes");

        // Only the calls of 222 are deleted, and the call of 111 remains.
        assertEquals(0, calls("number=?", "222"));
        assertEquals(1, calls(null));
        assertTrue(log.isFinishing());
    }

    @Test
    public void theDetailOfACallDeletesThatCallOnly() {
        new AppPreferences(application).putBoolean("callLogDeleteSystem", true);
        final String missedId = addCall(resolver, "222", Calls.MISSED_TYPE, true);
        final String otherId = addCall(resolver, "222", Calls.INCOMING_TYPE, false);
        final CallLogDetailActivity detail = Robolectric.buildActivity(CallLogDetailActivity.class,
                new Intent().putExtra("extras_call_log_id", missedId)).setup().get();

        click(detail.getListView(), "222");
        // On the detail screen, tapping the number opens a dialog instead of calling at once.
        assertNull(shadowOf(application).getNextStartedActivity());
        clickInDialog("Call now");
        assertEquals(Uri.parse("tel:222"), shadowOf(application).getNextStartedActivity().getData());

        click(detail.getListView(), "Delete");
        clickInDialog("Yes");

        // Only the shown call is deleted, and the other call of the same number remains.
        assertEquals(0, calls("_id=?", missedId));
        assertEquals(1, calls("_id=?", otherId));
        assertTrue(detail.isFinishing());
    }
}
