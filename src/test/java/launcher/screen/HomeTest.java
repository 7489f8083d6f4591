/*
 * Robolectric tests that build PagerScreenActivity, run its posted main-thread work, then tap
 * screen 0's tiles and read the next started intent, the header's drawables or the tiles' content
 * descriptions. Preferences are written before a new home is built with home(), so each rebuilt
 * activity reads the new settings. Work that the activity hands to ActivityHelper's background
 * thread is waited for with afterBackgroundWork before anything that depends on it is checked.
 * Host.install runs before every test so that call log and SMS inserts reach providers, and those
 * left by the previous test are shut down first.
 */
package launcher.screen;

import static name.welbeza.android.launcher.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowLooper;

import android.os.PowerManager;

import org.robolectric.RuntimeEnvironment;

import app.permissions.Permissions;
import threads.ActivityHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import app.launcher.item.LayoutSource;
import app.prefs.AppPreferences;
import app.res.ResourceIds;
import app.prefs.ScreenPreferences;
import app.prefs.ScreenRepository;
import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.activity.ApplicationsActivity;
import name.welbeza.android.launcher.activity.MessagesActivity;
import name.welbeza.android.launcher.activity.PhoneActivity;
import name.welbeza.android.launcher.activity.PreferencesApplicationActivity;
import name.welbeza.android.launcher.activity.SosActivity;
import name.welbeza.android.launcher.activity.PagerScreenActivity;

/**
 * Home as a user meets it once set up (WelcomeTest leads a new user there): the pager with screen
 * 0's header and tiles, whose taps open what they name and whose counts follow the call log and the
 * messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Shuts down the previous test's providers and registers fresh call log, contacts and SMS
        // providers, so counts from one test do not carry into the next.
        Host.install();
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so a later check
     * sees only newer starts; null means nothing was started since the last call.
     */
    private static String started(Activity activity) {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static PagerScreenActivity home() {
        // setup() takes the activity through create, start and resume, and idling the main looper
        // runs the work it posted, so tiles and header are filled before any assertion.
        final PagerScreenActivity home = Robolectric.buildActivity(PagerScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * The tile of a slot of screen 0 (cells are numbered from 1).
     */
    private static View tile(Activity home, int cell) {
        // Screen 0's tile ids run consecutively from the default base id: cell 1 is the base id
        // and cell 6 is base + 5; findViewById returns null for an id that no view has.
        return home.findViewById(GridFactory.defaultBaseId() + cell - 1);
    }

    @Test
    public void screenZeroShowsTheHeaderAndTheDefaultTiles() {
        final PagerScreenActivity home = home();
        // Listed in cell order, so tiles[cell - 1] is the expected description of that cell.
        final String[] tiles = {"Phone", "Messages", "Settings", "Applications", "SOS", "Other home screen"};
        for (int cell = 1; cell <= tiles.length; cell++) {
            assertEquals(tiles[cell - 1], tile(home, cell).getContentDescription().toString());
        }
        // The id one past the sixth tile has no view, which shows the default grid holds exactly
        // six tiles.
        assertNull(tile(home, tiles.length + 1));
        final android.widget.TextView time = home.findViewById(app.res.ClockIds.time);
        // Matches times such as "9:05" or "21:05"; the long date must be non-digits, a space and a
        // four-digit year.
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertTrue(((android.widget.TextView) home.findViewById(app.res.ClockIds.longDate)).getText().toString().matches("\\D+ \\d{4}"));
        // The theme's colours on the header.
        assertEquals(home.getColor(R.color.headerTextColor), time.getCurrentTextColor());
        assertNotNull(home.findViewById(R.id.header).getBackground());
    }

    @Test
    public void theHeaderShowsTheBatteryAndTheSignalTheSettingsAskFor() throws Exception {
        // All permissions are granted so the header may read the battery, telephony and wifi
        // state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.allPermissions);
        PagerScreenActivity home = home();
        // Lets the work queued during creation finish before the battery broadcast arrives.
        afterBackgroundWork();
        final Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // A level of 57 on a scale of 100 gives the 57 % that the label below expects.
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100);
        home.sendStickyBroadcast(battery);
        ShadowLooper.idleMainLooper();
        assertShows(home, R.id.headerLeft, R.drawable.battery_a5, "Battery 57%");
        // The phone's signal by default.
        final TelephonyManager telephony = home.getSystemService(TelephonyManager.class);
        // The SIM is made ready and in service, with an LTE RSRP of -80 dBm, which the test
        // expects to read as full bars.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setServiceState(ServiceStateBuilder.newBuilder().setVoiceRegState(ServiceState.STATE_IN_SERVICE).build());
        shadowOf(telephony).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build(),
                new CellSignalStrengthNr()));
        // The signal update passes through the background thread, so it is awaited before the icon
        // is checked.
        afterBackgroundWork();
        assertShows(home, R.id.headerRight, R.drawable.ic_cellularbars_4, "Signal: full");

        // Both settings are read only when home is built, hence the new home on the next line.
        new AppPreferences(home).putString("iconSignalType", "wifi");
        new AppPreferences(home).putBoolean("iconBatteryShow", false);
        home = home();
        // With the battery hidden, its header view has no background at all.
        assertNull(home.findViewById(R.id.headerLeft).getBackground());
        // Half strength is expected to show as 2 bars.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        home.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        afterBackgroundWork();
        assertShows(home, R.id.headerRight, R.drawable.ic_cellularbars_2, "Signal: 2 bars");
        // The signal grows on the same connection.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        // RSSI_CHANGED rather than a network state change: the connection stays and only its
        // strength moves, to full.
        home.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        afterBackgroundWork();
        assertShows(home, R.id.headerRight, R.drawable.ic_cellularbars_4, "Signal: full");
    }

    /**
     * The header's icon shows the drawable and the activity holds the label for it.
     */
    private static void assertShows(PagerScreenActivity home, int viewId, int drawableId, String label) {
        // Compares the resource id the background drawable was inflated from, not the drawable
        // object.
        assertEquals(drawableId, shadowOf(home.findViewById(viewId).getBackground()).getCreatedFromResId());
        // The label is looked for among all values the registry holds, not under the given view's
        // key.
        assertTrue(home.getRegistry().copyLabels().containsValue(label));
    }

    @Test
    public void eachDefaultTileOpensWhatItNames() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.allPermissions);
        final PagerScreenActivity home = home();
        // While battery saving may stop the app, the first tap warns instead of opening.
        tile(home, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(ResourceIds.photoPath)));
        assertNull(started(home));
        // The same tap a second time opens the phone screen, so the warning stands in the way only
        // once.
        tile(home, 1).performClick();
        assertEquals(PhoneActivity.class.getName(), started(home));

        // Marking the package as ignoring battery optimisation lets the remaining taps open their
        // screens directly.
        shadowOf(home.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(home.getPackageName(), true);
        tile(home, 2).performClick();
        assertEquals(MessagesActivity.class.getName(), started(home));
        tile(home, 3).performClick();
        assertEquals(PreferencesApplicationActivity.class.getName(), started(home));
        tile(home, 4).performClick();
        // The Applications screen is started only after background work, so it is awaited before
        // the check.
        afterBackgroundWork();
        assertEquals(ApplicationsActivity.class.getName(), started(home));
        tile(home, 5).performClick();
        assertEquals(SosActivity.class.getName(), started(home));
        tile(home, 6).performClick();
        // The sixth tile starts a chooser whose wrapped intent carries CATEGORY_HOME.
        final Intent other = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, other.getAction());
        assertTrue(((Intent) other.getParcelableExtra(Intent.EXTRA_INTENT)).hasCategory(Intent.CATEGORY_HOME));

        // The big grids also show slot 1, whose default opens the system's default apps.
        new ScreenPreferences(home).setLayout(0, LayoutSource.buildLayoutKey("3x4"));
        // With a 3x4 layout screen 0 shows slot 1 in cell 1 (in 2x4, cell 1 shows slot 3), so the
        // base id now belongs to the slot that opens the default apps settings.
        final PagerScreenActivity big = home();
        tile(big, 1).performClick();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(big).getNextStartedActivity().getAction());
    }

    @Test
    public void afterSettingsAndBackATilesDialogBelongsToHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.allPermissions);
        // The controller is kept so the test can drive home's lifecycle by hand.
        final ActivityController<PagerScreenActivity> home = Robolectric.buildActivity(PagerScreenActivity.class).setup();
        home.windowFocusChanged(true);
        tile(home.get(), 3).performClick();
        // The settings screen is built from home's own started intent and then taken through to
        // destroy before home comes back.
        Robolectric.buildActivity(PreferencesApplicationActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup()
                .windowFocusChanged(true).pause().stop().destroy();
        home.pause().stop().restart().start().resume().windowFocusChanged(true);
        // The battery question of the Phone tile.
        tile(home.get(), 1).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's base context must be the resumed home, not the settings activity that was
        // destroyed.
        assertSame(home.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /**
     * The background thread runs its tasks in turn: once a later one ran, so had the earlier.
     */
    static void afterBackgroundWork() throws InterruptedException {
        // The latch is counted down by a task queued behind any earlier background work, and the
        // background thread runs tasks in order.
        final CountDownLatch done = new CountDownLatch(1);
        ActivityHelper.runInBackground(done::countDown);
        // Fails the test if the background thread has not reached the task within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Runs whatever the finished background work posted back to the main thread.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMissedCallAndAnUnreadMessagePutCountsOnTheirTiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.allPermissions);
        // Built but not yet set up, so the preference below is stored before home reads it on
        // creation.
        final ActivityController<PagerScreenActivity> controller = Robolectric.buildActivity(PagerScreenActivity.class);
        // The phone tile's badge is off: its count shows without the blinking.
        new ScreenPreferences(controller.get()).setNotification(0, 3, "data-notification|false");
        final PagerScreenActivity home = controller.setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Phone", tile(home, 1).getContentDescription().toString());
        final ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "5551234");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        // NEW = 1 together with MISSED_TYPE makes this a missed call not yet seen.
        call.put(CallLog.Calls.NEW, 1);
        call.put(CallLog.Calls.DATE, 1L);
        home.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        final ContentValues message = new ContentValues();
        message.put(Telephony.Sms.ADDRESS, "5551234");
        message.put(Telephony.Sms.BODY, "Hello");
        // READ = 0 makes the message unread.
        message.put(Telephony.Sms.READ, 0);
        home.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, message);
        // Polled with shown(), since the count reaches the description only after the provider
        // change has been observed.
        assertEquals("Phone. 1 missed call", shown(tile(home, 1)));
        assertEquals("Messages. 1 new message", shown(tile(home, 2)));
        // Seen, the counts go; back on home, the tiles show so.
        home.getContentResolver().delete(Telephony.Sms.CONTENT_URI, null, null);
        // Deleting every SMS clears the message count, while the call stays, so after the restart
        // only the phone tile keeps its count.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("Messages", tile(home, 2).getContentDescription().toString());
        assertEquals("Phone. 1 missed call", tile(home, 1).getContentDescription().toString());
        // Paused, home stops the blinking timer, which would otherwise tick into the next tests.
        controller.pause();
    }

    /**
     * The tile's description once the change it watches has reached it (the blinking posts it
     * from its timer).
     */
    private static String shown(View tile) throws InterruptedException {
        // Polls up to 50 times at 20 ms, about one second, until the description holds a '.',
        // which only the ". n ..." count suffix adds; after that it returns whatever is shown so
        // the assertion reports it.
        for (int i = 0; i < 50 && tile.getContentDescription().toString().indexOf('.') < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return tile.getContentDescription().toString();
    }

    /**
     * A finger's swipe across the pager, then the frames of its scroll until it settles.
     */
    private static void swipe(ViewPager pager, float distance) {
        // The fake drag moves the pager by the distance; a negative distance drags leftwards,
        // towards the next page.
        pager.beginFakeDrag();
        pager.fakeDragBy(distance);
        pager.endFakeDrag();
        // A hundred frames of 20 ms each advance the clock about two seconds, and computeScroll
        // applies the scroller's position on every frame.
        for (int frame = 0; frame < 100; frame++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    private static int shownScreen(PagerScreenActivity home, ViewPager pager) {
        // The pager position is not the screen id (in the loop mode the adapter has more pages
        // than screens), so the fragment's "screen_id" argument is read instead.
        return home.getScreen(pager.getCurrentItem()).getArguments().getInt("screen_id");
    }

    @Test
    public void aSecondScreenIsReachedBySwipingInBothModes() {
        final Activity settings = Robolectric.buildActivity(Activity.class).get();
        // A plain activity serves only as a context here; linkScreen returns the id of the screen
        // it adds.
        final int second = ScreenRepository.linkScreen(settings);
        // In this mode the two screens are two pages with no wrap, so a second left swipe stays on
        // the second screen.
        new AppPreferences(settings).putString("screensSwipeType", "home to right");
        PagerScreenActivity home = home();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, shownScreen(home, pager));
        // Three quarters of the width is past the point where the pager settles on the next page.
        swipe(pager, -pager.getWidth() * 0.75f);
        assertEquals(second, shownScreen(home, pager));
        swipe(pager, -pager.getWidth() * 0.75f);
        assertEquals(second, shownScreen(home, pager));

        // In the loop, swiping past either end shows the screen at the other end.
        new AppPreferences(settings).putString("screensSwipeType", "loop");
        home = home();
        pager = home.findViewById(R.id.pager);
        // The loop mode's adapter has 4 pages for the same two screens.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, shownScreen(home, pager));
        // Swiping right from screen 0 lands on the second screen, the other end of the loop.
        swipe(pager, pager.getWidth() * 0.75f);
        assertEquals(second, shownScreen(home, pager));
        swipe(pager, -pager.getWidth() * 0.75f);
        assertEquals(0, shownScreen(home, pager));
        swipe(pager, -pager.getWidth() * 0.75f);
        assertEquals(second, shownScreen(home, pager));
        swipe(pager, -pager.getWidth() * 0.75f);
        assertEquals(0, shownScreen(home, pager));
    }
}
