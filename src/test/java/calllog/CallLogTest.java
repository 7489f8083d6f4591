package calllog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.activity.PhoneFixtures;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    private Activity activity;
    private ContentResolver resolver;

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
        PhoneFixtures.addCall(resolver, "111", Calls.INCOMING_TYPE, false);
        PhoneFixtures.addCall(resolver, "222", Calls.MISSED_TYPE, true);
        PhoneFixtures.addCall(resolver, "222", Calls.MISSED_TYPE, false);
        PhoneFixtures.addCall(resolver, "333", Calls.OUTGOING_TYPE, true);
    }

    @Test
    public void readingMarkingAndDeletingNeedTheCallLogPermission() {
        // Without the permission every query is empty and nothing is marked.
        assertEquals(0, count(CallLogFactory.createHelper(activity).queryAll(activity)));
        assertEquals(0, CallLogFactory.createHelper(activity).markAllRead(resolver));

        PhoneFixtures.install();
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
