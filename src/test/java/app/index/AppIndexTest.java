package app.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import name.welbeza.android.launcher.activity.HomeActivity;
import query.CallLogQuery;
import threads.ActivityHelper;

/**
 * The index of installed apps behind the apps list: filled from the package manager, searched,
 * hidden apps and launches kept across reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppIndexTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The launcher lists itself too; these tests count only the apps they install.
     */
    @Before
    public void leaveOutTheLauncher() {
        leaveOutThisLauncher();
    }

    public static void leaveOutThisLauncher() {
        final Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(new ComponentName(context, HomeActivity.class));
    }

    public static void install(String packageName, String label) {
        final Context context = RuntimeEnvironment.getApplication();
        final ComponentName component = new ComponentName(packageName, packageName + ".Main");
        final ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    public static void uninstall(String packageName) {
        final Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(new ComponentName(packageName, packageName + ".Main"));
        shadowOf(context.getPackageManager()).removePackage(packageName);
    }

    /**
     * Waits for the background work queued until now, then for what it posted to the UI thread.
     */
    public static void idle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        ActivityHelper.runInBackground(done::countDown);
        done.await(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> labels(Cursor cursor) {
        final List<String> labels = new ArrayList<>();
        while (cursor.moveToNext()) {
            labels.add(cursor.getString(cursor.getColumnIndexOrThrow("label"))
                    + (cursor.getColumnIndex("deny") >= 0 && cursor.getInt(cursor.getColumnIndex("deny")) == 1 ? "-" : ""));
        }
        cursor.close();
        return labels;
    }

    private void reload() throws InterruptedException {
        CallLogQuery.reload(context);
        idle();
    }

    @Test
    public void theIndexHoldsTheInstalledAppsInLabelOrderAndFindsThemByText() throws Exception {
        install("org.example.notes", "Notes");
        install("org.example.camera", "camera");
        install("org.example.calendar", "Calendar");
        reload();
        assertEquals(List.of("Calendar", "camera", "Notes"), labels(CallLogQuery.query(context, "", false)));
        assertEquals(List.of("Calendar", "camera"), labels(CallLogQuery.query(context, "ca", false)));
        assertEquals(List.of("Calendar", "camera", "Notes"), labels(CallLogQuery.query(context, "e", true)));
        assertEquals(List.of(), labels(CallLogQuery.query(context, "e", false)));
    }

    @Test
    public void hiddenAppsAndLaunchesOutliveAReloadAndRemovedAppsLeaveTheLists() throws Exception {
        install("org.example.notes", "Notes");
        install("org.example.camera", "Camera");
        install("org.example.calendar", "Calendar");
        reload();
        CallLogQuery.toggleDisabled(context.getContentResolver(), "org.example.camera");
        CallLogQuery.recordLaunch(context.getContentResolver(), "org.example.notes");
        CallLogQuery.recordLaunch(context.getContentResolver(), "org.example.calendar");
        CallLogQuery.recordLaunch(context.getContentResolver(), "org.example.calendar");
        uninstall("org.example.notes");
        reload();
        assertEquals(List.of("Calendar"), labels(CallLogQuery.query(context, "", false)));
        assertEquals(List.of("Calendar", "Camera-"), labels(CallLogQuery.queryAll(context, "")));
        assertEquals(List.of("Calendar"), labels(CallLogQuery.query(context)));

        install("org.example.notes", "Notes");
        reload();
        assertEquals(List.of("Calendar", "Notes"), labels(CallLogQuery.query(context)));
        assertEquals(List.of("Calendar", "Notes"), labels(CallLogQuery.query(context, "", false)));
    }

    @Test
    public void hidingAllHidesEveryAppAndThenShowsThemAllAgain() throws Exception {
        install("org.example.notes", "Notes");
        install("org.example.camera", "Camera");
        reload();
        CallLogQuery.toggleDisabled(context.getContentResolver(), "org.example.camera");
        CallLogQuery.toggleAllDisabled(context.getContentResolver());
        assertEquals(List.of("Camera-", "Notes-"), labels(CallLogQuery.queryAll(context, "")));
        CallLogQuery.toggleAllDisabled(context.getContentResolver());
        assertEquals(List.of("Camera", "Notes"), labels(CallLogQuery.query(context, "", false)));
    }
}
