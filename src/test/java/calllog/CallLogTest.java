package calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import name.welbeza.android.launcher.Host;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    private Activity activity;
    private ContentResolver resolver;

    /**
     * Adds a call to the host's call log; the newest call is added last.
     */
    public static String addCall(ContentResolver resolver, String number, int type, boolean isNew) {
        final ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.NEW, isNew ? 1 : 0);
        values.put(Calls.DATE, System.currentTimeMillis());
        values.put(Calls.DURATION, 65);
        return resolver.insert(Calls.CONTENT_URI, values).getLastPathSegment();
    }

    public static void grantCallLog() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG");
    }

    private static int count(Cursor cursor) {
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Before
    public void setUp() {
        Host.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        resolver = activity.getContentResolver();
        addCall(resolver, "111", Calls.INCOMING_TYPE, false);
        addCall(resolver, "222", Calls.MISSED_TYPE, true);
        addCall(resolver, "222", Calls.MISSED_TYPE, false);
        addCall(resolver, "333", Calls.OUTGOING_TYPE, true);
    }

    @Test
    public void readingMarkingAndDeletingNeedTheCallLogPermission() {
        // Without the permission every query is empty and nothing is marked.
        assertEquals(0, count(CallLogFactory.createHelper(activity).queryAll(activity)));
        assertEquals(0, CallLogFactory.createHelper(activity).markAllRead(resolver));

        grantCallLog();
        final CallLogHelper helper = CallLogFactory.createHelper(activity);
        assertEquals(4, count(helper.queryAll(activity)));
        // Only the missed call that is still new counts as a new missed call.
        assertEquals(1, count(helper.queryNewMissedFromContext(activity)));
        // Marking read clears the new flags and keeps the log.
        assertEquals(2, helper.markAllRead(resolver));
        assertEquals(0, count(helper.queryNewMissed(activity)));
        assertEquals(4, count(helper.queryAll(activity)));
        assertEquals(2, helper.deleteByNumber(resolver, "222"));
        assertEquals(2, count(helper.queryAll(activity)));
    }
}
