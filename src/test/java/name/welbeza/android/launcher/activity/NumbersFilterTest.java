/*
 * Tests the number-filter screens, subclasses of NumbersFilterActivity that each keep their list
 * under their own preference key. A list is seeded with setTildeList before the screen starts.
 * type opens the "Add a number" dialog, checks that it takes phone input, enters the text and
 * confirms, and tapping a listed number asks Yes or No before removal. Results are read back
 * through getStringArray and by finding the text in the list. Each click drains the main looper so
 * dialogs and list updates are in place before the next step.
 */
package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.Views.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.CallLog.Calls;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.prefs.AppPreferences;

/**
 * The number lists of the call and message filters: a number is typed in, stored "~"-joined under
 * the screen's key and listed; tapping it and confirming deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NumbersFilterTest {

    /**
     * The outgoing-block screen stores under this key; the second test checks that this key stays
     * empty when another list changes.
     */
    private static final String KEY = "phoneCallFilterOutgoingBlockList";

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A new AppPreferences on each call, so every read shows what is stored at that moment.
     */
    private static AppPreferences prefs() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    private static NumbersFilterActivity start(Class<? extends NumbersFilterActivity> screen) {
        return Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get();
    }

    private static void type(NumbersFilterActivity screen, String number) {
        click(find(screen.getListView(), "Add a number"));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final EditText edit = dialog.findViewById(android.R.id.edit);
        // Every added number must go through a phone-type input field.
        assertEquals(InputType.TYPE_CLASS_PHONE, edit.getInputType());
        edit.setText(number);
        click(find(dialog.getWindow().getDecorView(), "OK"));
    }

    @Test
    public void aTypedNumberIsStoredAndListedAndATappedOneDeleted() {
        prefs().setTildeList(KEY, Arrays.asList("112"));
        final NumbersFilterActivity screen = start(NumbersCallOutgoingBlockActivity.class);
        assertNotNull(find(screen.getListView(), "112"));

        // Leading and trailing spaces are trimmed, inner spaces are kept, and the new number is
        // appended after the existing one.
        type(screen, " +421 900 123 456 ");
        assertArrayEquals(new String[]{"112", "+421 900 123 456"}, prefs().getStringArray(KEY));
        assertNotNull(find(screen.getListView(), "+421 900 123 456"));

        click(find(screen.getListView(), "112"));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        assertArrayEquals(new String[]{"+421 900 123 456"}, prefs().getStringArray(KEY));
        assertNull(find(screen.getListView(), "112"));
    }

    @Test
    public void anEmptyOrListedNumberIsNotAddedAndNoDeletesNothing() {
        prefs().setTildeList("phoneCallFilterIncomingAcceptImmediatelyList", Arrays.asList("0900"));
        final NumbersFilterActivity screen = start(NumbersCallAcceptActivity.class);
        // Input of only spaces is not added, a number already on the list is not added twice, and
        // answering No keeps the tapped number.
        type(screen, "  ");
        type(screen, "0900");
        click(find(screen.getListView(), "0900"));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No"));
        assertArrayEquals(new String[]{"0900"}, prefs().getStringArray("phoneCallFilterIncomingAcceptImmediatelyList"));
        // Both lists are stored apart.
        assertEquals(0, prefs().getStringArray(KEY).length);
    }

    @Test
    public void aNumberPickedFromTheCallLogIsBlocked() {
        // This class has no setUp, so the host and permissions are set up here before the call is
        // inserted.
        PhoneFixtures.addCall(PhoneFixtures.install().getContentResolver(), "0900111222", Calls.MISSED_TYPE, true);
        final NumbersFilterActivity screen = start(NumbersCallBlockActivity.class);
        click(find(screen.getListView(), "Block a number from the call log"));
        // The picker is started for a result. Its result is handed back by hand with
        // receiveResult, because the two built activities are not linked.
        final ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CallLogPickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        final Activity picker = Robolectric.buildActivity(CallLogPickerActivity.class, pick.intent).setup().get();
        PhoneFixtures.click(((CallLogPickerActivity) picker).getListView(), "0900111222");
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked number lands under the incoming block key and is listed on the screen.
        assertArrayEquals(new String[]{"0900111222"}, prefs().getStringArray("phoneCallFilterIncomingBlockList"));
        assertNotNull(find(screen.getListView(), "0900111222"));
    }
}
