/*
 * Robolectric tests of the phone screen and the dialer. Each test starts from an app set up by
 * PhoneFixtures.install with one contact, Anna at 111, and three calls: incoming from 111, missed
 * from 222 and outgoing to 333. The test then opens PhoneActivity, waits with settle, and reads
 * the list rows as text. Taps go through click on a row's text. Outcomes are checked on the next
 * intent recorded by the application shadow, and on call log rows counted with calls.
 */
package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.activity.PhoneFixtures.addCall;
import static name.welbeza.android.launcher.activity.PhoneFixtures.click;
import static name.welbeza.android.launcher.activity.PhoneFixtures.clickInDialog;
import static name.welbeza.android.launcher.activity.PhoneFixtures.rows;
import static name.welbeza.android.launcher.activity.PhoneFixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static name.welbeza.android.launcher.activity.PhoneFixtures.calls;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.telecom.TelecomManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.prefs.AppPreferences;
import calllog.CallLogFactory;
import name.welbeza.android.launcher.bigmessages.R;

@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

    /**
     * Both are set afresh in setUp before each test; resolver is kept so tests can add calls while
     * a screen is open.
     */
    private Application application;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // This must run first, since the contact and the calls are written through the resolver of
        // the application it returns.
        application = PhoneFixtures.install();
        resolver = application.getContentResolver();
        PhoneFixtures.addContact(resolver, "Anna", "111");
        addCall(resolver, "111", Calls.INCOMING_TYPE, false);
        // Only the call from 222 is added with true; the tests that count rows with new=1 expect
        // it to be the call the screen marks seen.
        addCall(resolver, "222", Calls.MISSED_TYPE, true);
        addCall(resolver, "333", Calls.OUTGOING_TYPE, false);
    }

    /**
     * setup takes the activity through create, start and resume; settle then lets the list loading
     * finish before any rows are read.
     */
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

        // The calls sit at the end of the list below the screen's other rows, so they are indexed
        // from the end: with three calls, size - 1 is the call from 111, size - 2 the call from
        // 222 and size - 3 the call to 333.
        final List<String> rows = rows(phone.getListView());
        // Newest first; a contact's number shows the contact's name.
        assertTrue(rows.toString(), rows.get(rows.size() - 1).startsWith("Anna\nCall from Anna, "));
        assertTrue(rows.get(rows.size() - 2).startsWith("222\nMissed call from 222, "));
        assertTrue(rows.get(rows.size() - 3).startsWith("333\nCall to 333, "));

        click(phone.getListView(), "222");
        settle();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read once.
        final Intent call = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:222"), call.getData());
        // The missed call from 222 no longer counts as new once it has been called back.
        assertEquals(0, calls("new=1 AND type=?", String.valueOf(Calls.MISSED_TYPE)));
    }

    @Test
    public void theDialerDoesNotCallABlockedNumberAndSaysSo() {
        // The blocklist entry has spaces while the dialled number has none, and the test still
        // expects a block, so the formatting of the number must not matter.
        new AppPreferences(application).setTildeList("phoneCallFilterOutgoingBlockList", Arrays.asList("+421 905 000 111"));
        new AppPreferences(application).putBoolean("dialerDialInsteadShowPopup", true);
        // Each number gets its own DialerActivity, opened with ACTION_DIAL and a tel: URI, and its
        // call button is pressed.
        for (String number : new String[]{"+421905000111", "333"}) {
            Robolectric.buildActivity(DialerActivity.class, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)))
                    .setup().get().findViewById(R.id.callButton).performClick();
            settle();
        }
        assertEquals("This number is blocked and is not called.", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("tel:333"), shadowOf(application).getNextStartedActivity().getData());
        // The first number started nothing, so after the intent for 333 has been taken, no other
        // intent is left.
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void theRowsOpenTheirScreens() {
        final PhoneActivity phone = openPhone();
        // Each pair holds a row's text and either the class it opens or, for rows that start an
        // intent without a component, the intent's action.
        final String[][] rows = {{"Settings", Preferences2Activity.class.getName()}, {"Contacts", ContactsActivity.class.getName()},
                {"Favourites", FavouritesActivity.class.getName()}, {"Dialer", DialerActivity.class.getName()},
                {"Call settings", TelecomManager.ACTION_SHOW_CALL_SETTINGS}, {"Home", Intent.ACTION_MAIN}};
        for (String[] row : rows) {
            click(phone.getListView(), row[0]);
            final Intent opened = shadowOf(application).getNextStartedActivity();
            // Rows that open the app's own screens give an explicit component; Call settings and
            // Home give only an action, so the action is compared instead.
            assertEquals(row[1], opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getAction());
        }
    }

    @Test
    public void callsAreGroupedAsTheSettingSays() {
        new AppPreferences(application).putString("callLogGroup", "number");
        // The second call from 333 is the newest; with grouping by number the rows are 111, 222
        // and 333, so the 333 group is at size - 3 and shows a count of 2.
        addCall(resolver, "333", Calls.INCOMING_TYPE, false);
        final ActivityController<PhoneActivity> controller = Robolectric.buildActivity(PhoneActivity.class).setup();
        settle();
        assertTrue(rows(controller.get().getListView()).toString(),
                rows(controller.get().getListView()).get(rows(controller.get().getListView()).size() - 3).startsWith("333 (2)\nCall from 333"));

        new AppPreferences(application).putString("callLogGroup", "number+direction");
        // Calling onListChanged makes the same screen read the changed setting again without being
        // recreated.
        controller.get().onListChanged();
        settle();
        // With grouping by number and direction, 333 splits into an outgoing row and an incoming
        // row, giving four rows; size - 3 is now the outgoing call to 333.
        assertTrue(rows(controller.get().getListView()).get(rows(controller.get().getListView()).size() - 3).startsWith("333\nCall to 333"));
    }

    @Test
    public void thePhoneScreenFollowsTheCallLogAndClearsItAfterConfirming() {
        // This is set before the screen opens so that the Clear call log row exists to be clicked.
        new AppPreferences(application).putBoolean("phoneDeleteAllCallsButtonShow", true);
        final PhoneActivity phone = openPhone();
        addCall(resolver, "444", Calls.INCOMING_TYPE, false);
        settle();
        // The call is added after the screen opened; it appears without reopening the screen, as
        // the fourth call at size - 4.
        assertTrue(rows(phone.getListView()).get(rows(phone.getListView()).size() - 4).startsWith("444"));

        click(phone.getListView(), "Clear call log");
        // The log is cleared only once Yes is pressed in the confirmation dialog.
        clickInDialog("Yes");
        settle();

        // With no selection, calls counts every row of the call log.
        assertEquals(0, calls(null));
        assertFalse(rows(phone.getListView()).toString().contains("333"));
    }

    @Test
    public void aChangeOfTheCallLogClosesTheCallsOfTheListItReplaces() {
        final PhoneActivity phone = openPhone();
        // This is the cursor the screen registered for its first list.
        final Cursor first = shadowOf(phone).getManagedCursors().get(0);
        addCall(resolver, "444", Calls.INCOMING_TYPE, false);
        settle();
        assertTrue(first.isClosed());
        // After the change, the old cursor is closed and only the new one stays managed, so
        // cursors do not pile up with each change.
        assertEquals(1, shadowOf(phone).getManagedCursors().size());
    }

    @Test
    public void aMissedCallShortcutMarksTheCallsSeenAndOpensTheNumbersCalls() {
        new AppPreferences(application).putBoolean("phoneMissedCallsShow", true);
        final PhoneActivity phone = openPhone();

        // The shortcut row gives the number and its count of new missed calls: one from 222.
        click(phone.getListView(), "Missed calls from 222: 1");
        settle();

        final Intent open = shadowOf(application).getNextStartedActivity();
        assertEquals(CallLogActivity.class.getName(), open.getComponent().getClassName());
        // The started screen gets a call log id as an extra, not a number; the helper maps that id
        // back to 222.
        assertEquals("222", CallLogFactory.createHelper(phone).getNumberById(phone, open.getStringExtra("extras_call_log_id")));
        assertEquals(0, calls("new=1"));
    }
}
