/*
 * Shared helpers for the phone screen tests. install prepares Host and grants the call-log, phone,
 * contact and account permissions. addCall and addContact insert rows through the resolver, and
 * calls counts call-log rows. settle waits for the background helper and the main looper. The row
 * helpers rebuild each adapter row and walk its view tree depth-first to collect every TextView
 * text, so a row matches when any of its texts starts with the wanted text. click and
 * clickInDialog drain the main looper after clicking.
 */
package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.Views.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.startup2.DialogFacade;
import name.welbeza.android.launcher.Host;
import threads.ActivityHelper;

/**
 * The phone's host for the tests: stand-in providers, permissions, contacts, and reading the rows
 * of the screens.
 */
public final class PhoneFixtures {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private PhoneFixtures() {
    }

    /**
     * Registers the providers and grants what a user grants on the first start.
     */
    public static Application install() {
        Host.install();
        final Application application = RuntimeEnvironment.getApplication();
        // Grants the permissions directly on the shadow, so screens that check them run without
        // any permission prompt.
        shadowOf(application).grantPermissions("android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
                "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS");
        return application;
    }

    /**
     * Adds a call to the host's call log; the newest call is added last.
     */
    public static String addCall(ContentResolver resolver, String number, int type, boolean isNew) {
        // Returns the new row id, taken from the last path segment of the inserted URI. The date
        // is the current time, the duration is always 65 seconds, and isNew is stored as 1 or 0.
        final ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.NEW, isNew ? 1 : 0);
        values.put(Calls.DATE, System.currentTimeMillis());
        values.put(Calls.DURATION, 65);
        return resolver.insert(Calls.CONTENT_URI, values).getLastPathSegment();
    }

    public static void addContact(ContentResolver resolver, String name, String number) {
        // The raw contact comes from an empty insert; its id links the two data rows below, one
        // for the name and one for the mobile number.
        final long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        final ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        // Cleared so that the phone row does not also carry the display name.
        values.clear();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, values);
    }

    /**
     * Waits for the work handed to the background thread, then runs what it posted to the UI.
     */
    /** The number of calls in the log that match the selection. */
    public static int calls(String selection, String... args) {
        final Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Calls.CONTENT_URI, null, selection, args, null);
        // Reads the count and closes the cursor; a null selection counts every call in the log.
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Runs three rounds of queuing a latch on the background helper, waiting up to 5 seconds, and
     * then draining the main looper. An interrupt is rethrown as an AssertionError, so callers
     * need no throws clause.
     */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            ActivityHelper.runInBackground(done::countDown);
            try {
                done.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Collects texts depth-first, with a parent before its children in child order, adding to the
     * caller's list.
     */
    private static void texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    public static List<String> texts(View view) {
        final List<String> found = new ArrayList<>();
        texts(view, found);
        return found;
    }

    /**
     * The texts of the list's rows, headers first.
     */
    public static List<String> rows(ListView list) {
        final List<String> found = new ArrayList<>();
        // Each row is rebuilt through the adapter without a recycled view, and all row texts are
        // appended in row order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), found);
        }
        return found;
    }

    /**
     * The first row of the list that can be tapped and whose text starts with the given text.
     */
    public static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final View view = list.getAdapter().getView(i, null, list);
            // Rows without a click listener are skipped, so a label with the same text is never
            // returned in place of the row that can be tapped.
            if (!view.hasOnClickListeners()) {
                continue;
            }
            final List<String> found = new ArrayList<>();
            texts(view, found);
            for (String each : found) {
                if (each.startsWith(text)) {
                    return view;
                }
            }
        }
        // The error lists the texts of every row to show what was on screen.
        throw new AssertionError("No row " + text + " in " + rows(list));
    }

    public static void click(ListView list, String text) {
        row(list, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the row or button of the dialog in front that shows the text.
     */
    public static void clickInDialog(String text) {
        final View root = DialogFacade.currentDialog().getWindow().getDecorView();
        // List dialogs are clicked through their rows; any other dialog is searched by text from
        // its decor view.
        if (root.findViewById(android.R.id.list) instanceof ListView) {
            click((ListView) root.findViewById(android.R.id.list), text);
            return;
        }
        find(root, text).performClick();
        ShadowLooper.idleMainLooper();
    }
}
