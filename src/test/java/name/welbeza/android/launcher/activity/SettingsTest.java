/*
 * Robolectric tests of the settings as a user reaches them, through PreferencesApplicationActivity
 * and Preferences2Activity. Each test opens a settings screen with open and drives it with small
 * helpers: tap clicks a preference by key, pick chooses a row in the latest list dialog, type
 * fills the latest edit dialog and presses OK, and answer presses a button in the latest dialog.
 * Results are read back through a fresh AppPreferences or from the intents the activity shadow
 * records. Dialogs go through the shared DialogFacade, so tearDown closes any that are still open
 * before the next test.
 */
package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.Views.find;
import static name.welbeza.android.launcher.activity.NumbersFilterTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AdminCommands;
import app.prefs.AppNamePrefs;
import app.prefs.AppPreferences;
import app.settings.PreferenceSetup;
import app.startup2.DialogFacade;
import app.settings.SettingsScreens;
import app.tiles.SettingsTile;
import assets.AssetReader;
import iconcache.IconCaches;
import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.activity.preferences.PreferencesPackageActivity;

/**
 * The settings as a new user meets them: the settings entry (behind its password when one is set),
 * the groups, list and text settings, the language, the SOS settings on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the host as Host.install sets it up.
        Host.install();
    }

    /** The dialogs are shared; those a test leaves open would outlive its activity. */
    @After
    public void tearDown() {
        DialogFacade.dismissAll(null);
        // Idling runs whatever the dismissals posted to the main looper, so no dialog work is left
        // for the next test.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets, in the AppOpsManager shadow, the write-settings app op for this app's uid and package;
     * MODE_ERRORED makes the ringtone test ask for permission, and MODE_ALLOWED lets it write.
     */
    private static void canWriteSettings(Activity activity, int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                activity.getApplicationInfo().uid, activity.getPackageName(), mode);
    }

    /**
     * A new AppPreferences is built on each call, and the tests read the stored values through it.
     */
    private static AppPreferences prefs() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * After setup, the window is reported as focused, so the screen is in the state of one shown
     * to a user.
     */
    private static Preferences2Activity open(Intent intent) {
        return Robolectric.buildActivity(Preferences2Activity.class, intent).setup().windowFocusChanged(true).get();
    }

    private static void tap(PreferenceActivity screen, String key) {
        // The click passes the root screen, as a click inside the screen would. Idling then shows
        // the dialog or screen the click opened before the test goes on.
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    private static View dialog() {
        // The decor view lets find search the whole dialog, title and buttons included, for a
        // text.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks the row of the open list dialog that shows the text. */
    private static void pick(String text) {
        final ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter, since the rows need not be laid out inside
            // the dialog.
            final View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                // Some rows take their clicks themselves, the others through the list.
                if (!row.performClick()) {
                    // Position and id are both passed as i.
                    list.performItemClick(row, i, i);
                }
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // When no row shows the text, the test fails with that text as its message.
        fail(text);
    }

    private static void answer(String button) {
        click(find(dialog(), button));
    }

    private static void type(String text) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        // Only the latest dialog is filled, so the edit dialog must be the one opened last.
        click(find(dialog.getWindow().getDecorView(), "OK"));
    }

    private static String started(Activity activity) {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started; an intent that was started must name a component.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theSettingsEntryOpensTheSettingsWithTheirGroups() {
        final Activity entry = Robolectric.buildActivity(PreferencesApplicationActivity.class).setup().get();
        // Without a password, the entry starts Preferences2Activity at once; that intent is then
        // reused to open the settings.
        final Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(Preferences2Activity.class.getName(), intent.getComponent().getClassName());

        final PreferenceScreen root = open(intent).getPreferenceScreen();
        for (String group : new String[]{"themePreferenceScreen", "preferencesMenuPreferencesScreen",
                "contactsPreferenceScreen", "phonePreferenceScreen", "phoneMessageScreen",
                "applicationsPreferenceScreen", "sosPreferenceScreen", "privacyPolicyScreen"}) {
            // Each group must be a nested PreferenceScreen, not just a row with that key.
            assertTrue(group, root.findPreference(group) instanceof PreferenceScreen);
        }
        assertScreensOfTheRowsAreDeclared(root);
    }

    /**
     * Walks the rows depth first. Each row whose intent names a component must resolve to an
     * activity through the PackageManager, and a null result fails with the row's key. Nested
     * groups are checked the same way.
     */
    private static void assertScreensOfTheRowsAreDeclared(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            final Preference row = group.getPreference(i);
            if (row.getIntent() != null && row.getIntent().getComponent() != null) {
                assertNotNull(row.getKey(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(row.getIntent(), 0));
            }
            if (row instanceof PreferenceGroup) {
                assertScreensOfTheRowsAreDeclared((PreferenceGroup) row);
            }
        }
    }

    @Test
    public void backClearsTheCachesOnlyAfterASettingChanged() {
        // A cached value is stored first. Back with no change leaves it in the cache; back after
        // an SOS number was typed removes it.
        IconCaches.stringCache.put("label", "Phone");
        Preferences2Activity settings = open(new Intent());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals("Phone", IconCaches.stringCache.get("label"));

        settings = open(new Intent());
        tap(settings, "sosCallPhone");
        type("112");
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertNull(IconCaches.stringCache.get("label"));
    }

    @Test
    public void aListSettingAnSosNumberAndTheLanguageAreChangedAndReadBack() {
        final Preferences2Activity settings = open(new Intent());
        tap(settings, "textSize");
        pick("Large");
        // The Large choice is stored as the text size 60, and the row's summary shows the chosen
        // label.
        assertEquals(60, prefs().getTextSize());
        assertEquals("Large", settings.findPreference("textSize").getSummary().toString());
        // A new text size applies after a restart, which is asked for.
        answer("No");
        // Answering No leaves the settings open.
        assertFalse(settings.isFinishing());

        tap(settings, "sosCallPhone");
        type("112");
        assertEquals("112", prefs().getSosCallPhone());

        tap(settings, "language");
        pick("English");
        assertEquals("en", prefs().getLanguage());
        // Answering Yes restarts: a home intent with FLAG_ACTIVITY_CLEAR_TASK is started and the
        // settings finish.
        answer("Yes");
        final Intent home = shadowOf(settings).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anEmptySosNumberFieldStartsEmptyAndStoresNoNumber() {
        final Preferences2Activity settings = open(new Intent());
        tap(settings, "sosSmsPhone");
        // With no number stored, the field opens empty.
        assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).getText().toString());
        type("0900 123 456");
        tap(settings, "sosSmsPhone");
        // After a number was stored, typing an empty text stores an empty value rather than
        // keeping the old number.
        type("");
        assertEquals("", prefs().getSosSmsPhone());
    }

    @Test
    public void rowsLeadingOutShowTheirTextOrHandOverToTheSystem() throws Exception {
        final Preferences2Activity settings = open(new Intent());
        tap(settings, "privacyPolicyDisclaimer");
        // The row's dialog shows the text of the disclaimer.txt asset; dismissAll closes it so the
        // next dialog() finds the next dialog.
        assertNotNull(find(dialog(), AssetReader.read(settings, "disclaimer.txt")));
        DialogFacade.dismissAll(null);

        // The app stops being the default home app, and the system's choice opens.
        final PackageManager pm = settings.getPackageManager();
        final IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        final ComponentName launcher = new ComponentName(settings, HomeActivity.class);
        // The app's HomeActivity is made the preferred home first, so the row has a preference to
        // clear; afterwards no preferred activity of the package is left.
        pm.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[]{launcher}, launcher);
        tap(settings, "cleanDefaultLauncher");
        assertEquals(0, pm.getPreferredActivities(new ArrayList<>(), new ArrayList<>(), settings.getPackageName()));
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        tap(settings, "messageSmsNotificationSystemConfiguration");
        final Intent channels = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, channels.getAction());
        // The system screen opens for this app, with the package named in EXTRA_APP_PACKAGE.
        assertEquals(settings.getPackageName(), channels.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        tap(settings, "manual");
        // The manual row opens the manualUrl string resource as the intent's data.
        assertEquals(settings.getString(R.string.manualUrl), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSosSettingsOpenOnTheirOwn() {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // openSosPreferences starts the settings from the caller. The screen it opens has
        // sosPreferenceScreen as its root, so rows of other groups such as phonePreferenceScreen
        // are not found.
        SettingsScreens.openSosPreferences(caller);
        final Preferences2Activity sos = open(shadowOf(caller).getNextStartedActivity());
        assertEquals("sosPreferenceScreen", sos.getPreferenceScreen().getKey());
        assertNotNull(sos.findPreference("sosCallPhone"));
        assertNull(sos.findPreference("phonePreferenceScreen"));
    }

    /** The home screen's Settings tile opens the settings through their entry. */
    private static Activity entryFromTheTile() {
        // A bare Activity stands in as the home screen; onTap is called with null.
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new SettingsTile(home).onTap(null);
        final Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PreferencesApplicationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PreferencesApplicationActivity.class, intent).setup().get();
    }

    @Test
    public void theSettingsTileAsksForThePasswordWhenOneIsSet() {
        final Preferences2Activity settings = open(new Intent());
        tap(settings, "preferencesMenuPassword");
        type("1234");
        // The password is stored first and the protect row is ticked after it, so the entry from
        // the tile must ask for the password.
        tap(settings, "preferencesMenuProtect");
        Activity entry = entryFromTheTile();
        assertNotNull(find(dialog(), "Settings password"));
        // While the password dialog is open, nothing has been started.
        assertNull(started(entry));
        type("1234");
        assertEquals(Preferences2Activity.class.getName(), started(entry));

        // A wrong password, or none, closes the entry without the settings.
        entry = entryFromTheTile();
        type("4321");
        assertNull(started(entry));
        assertTrue(entry.isFinishing());
        entry = entryFromTheTile();
        // Cancelling the dialog without an answer also finishes the entry.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void rowsTheDeviceOrEditionLacksAreHiddenAndThePhoneOptionsShowOnlyInAdvanceMode() {
        Preferences2Activity settings = open(new Intent());
        for (String key : new String[]{"iconSignalShow", "phoneCallCollapseButton", "contactsApplication",
                "messagesSmsReceiverOwnImplementation", "messageWriteStickyLayout", "phoneDefaultAppChange",
                "messageSmsNotificationSystemPriority", "messageNotificationScreen", "messageSmsNotificationRingTone",
                "contactShowPhoneOptionsTitle"}) {
            // Each of these keys must be absent from the opened screen.
            assertNull(key, settings.findPreference(key));
        }
        assertNotNull(settings.findPreference("messageWriteSendButtonShowPosition"));
        assertNotNull(settings.findPreference("messageSmsNotificationSystemConfiguration"));

        prefs().setPreferencesMenuPassword("advance");
        // The screen is reopened after the password advance is stored; only then does the phone
        // options row show.
        settings = open(new Intent());
        assertNotNull(settings.findPreference("contactShowPhoneOptionsTitle"));
    }

    @Test
    public void retainingEveryRowOfAGroupOrARowWithoutRowsKeepsIt() {
        final PreferencesPackageActivity settings = Robolectric.buildActivity(PreferencesPackageActivity.class).setup().get();
        // Kept are the group key and all of its rows, so the group's rows stay. The second call
        // keeps only fixRestart, a row without rows of its own, which stays too.
        SettingsScreens.createPreferenceEditor(settings).retainPreferences("privacyPolicyScreen",
                "privacyPolicyDisclaimer", "privacyPolicyPrivacyPolicy", "privacyPolicyAnalyticsSendData");
        SettingsScreens.createPreferenceEditor(settings).retainPreferences("fixRestart");
        assertNotNull(settings.findPreference("privacyPolicyDisclaimer"));
        assertNotNull(settings.findPreference("fixRestart"));
    }

    @Test
    public void theAppPickedForPictureMessagesIsStoredAndShown() throws Exception {
        final Preferences2Activity settings = open(new Intent());
        tap(settings, "messageMMSApplication");
        final ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ApplicationsPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is started for a result with request code 3.
        assertEquals(3, pick.requestCode);

        final String app = settings.getPackageName();
        // The result carries the picked package under package_name. It is stored in AppNamePrefs,
        // and the row's summary shows that app's label from the PackageManager.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("package_name", app));
        assertEquals(app, new AppNamePrefs(settings).getMessageMmsApplication());
        final PackageManager pm = settings.getPackageManager();
        assertEquals(pm.getApplicationLabel(pm.getApplicationInfo(app, 0)).toString(),
                settings.findPreference("messageMMSApplication").getSummary().toString());
    }

    @Test
    public void aPickedThemeReplacesAnExternalOneAndIsShown() {
        prefs().putString("themeExternal", "org.example.theme");
        final Preferences2Activity settings = open(new Intent());
        // While an external theme is set, the theme row's summary reads Default.
        assertEquals("Default", settings.findPreference("theme").getSummary().toString());
        tap(settings, "theme");
        pick("Dark");
        // Dark is stored as index 2, and picking it clears the external theme.
        assertEquals(2, prefs().getThemeIndex());
        assertFalse(prefs().hasThemeExternal());
        assertEquals("Dark", settings.findPreference("theme").getSummary().toString());
        answer("Yes");
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rowsOnTheCallScreenArePickedOnTheGridAndShown() {
        final Preferences2Activity settings = open(new Intent());
        tap(settings, "phoneCallEmptyRowsOnTopCount");
        final ListView grid = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // The title, then the values 0 to 11.
        click(grid.getAdapter().getView(3 + 1, null, grid));
        // The view at 3 + 1 is the value 3, which is stored as 3 and shown as the summary 3.
        assertEquals(3, prefs().getPhoneCallEmptyRowsOnTopCount());
        assertEquals("3", settings.findPreference("phoneCallEmptyRowsOnTopCount").getSummary().toString());
        tap(settings, "phoneCallEmptyRowsOnTopCount");
        pick("Do not show");
        // The Do not show row sets the summary to None.
        assertEquals("None", settings.findPreference("phoneCallEmptyRowsOnTopCount").getSummary().toString());
    }

    @Test
    public void theSmsSoundIsPickedByTappingItTwice() {
        // A sound is stored first, so the test can see that the first tap leaves the stored value
        // as it was.
        prefs().putString("messageSmsNotificationRingTone", "content://media/internal/audio/media/7");
        final Preferences2Activity settings = open(new Intent());
        // pickRingtone opens the sound list directly; idling shows it.
        PreferenceSetup.pickRingtone(settings);
        ShadowLooper.idleMainLooper();
        // The first tap marks (and plays) a sound, the second stores it.
        pick("Silent");
        assertNotNull(prefs().getMessageSmsNotificationRingTone());
        pick("Silent");
        assertNull(prefs().getMessageSmsNotificationRingTone());
        // Storing the sound also closes the list dialog.
        assertNull(DialogFacade.currentDialog());
    }

    @Test
    public void theDefaultSmsSoundIsPickedLikeTheOthers() {
        final Preferences2Activity settings = open(new Intent());
        PreferenceSetup.pickRingtone(settings);
        ShadowLooper.idleMainLooper();
        pick("Default notification sound");
        pick("Default notification sound");
        // The default row stores Settings.System.DEFAULT_NOTIFICATION_URI, just as any other row
        // stores its own sound.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, prefs().getMessageSmsNotificationRingTone());
        assertNull(DialogFacade.currentDialog());
    }

    @Test
    public void thePasswordRowStoresAPasswordAndTakesSaveAndLoadAsAdminCommands() {
        final Preferences2Activity settings = open(new Intent());
        tap(settings, "preferencesMenuPassword");
        type("1234");
        assertEquals("1234", prefs().getPreferencesMenuPassword());

        prefs().putString("textSize", "60");
        tap(settings, "preferencesMenuPassword");
        // With the text size at 60, save is confirmed; the size is then changed to 30 and load is
        // confirmed. Reading back 60 shows the saved values returned.
        type("save");
        answer("Yes");
        prefs().putString("textSize", "30");
        tap(settings, "preferencesMenuPassword");
        type("load");
        answer("Yes");
        assertEquals(60, prefs().getTextSize());
        // The words save and load are taken as commands and are not stored as the password, which
        // stays 1234.
        assertEquals("1234", prefs().getPreferencesMenuPassword());
    }

    @Test
    public void adminCommandsSetASettingOfItsKindOnlyWhenEndedWithOkAndConfirmed() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attaching the activity gives the DialogFacade a host for the confirmation dialogs that
        // the commands open.
        DialogFacade.attachActivity(activity);
        AdminCommands.handleCommand(activity, "admin set sosCallWait 45 ok");
        answer("Yes");
        // The same command form sets an int (sosCallWait to 45) and a boolean (screensSwipe to
        // true), each after Yes.
        AdminCommands.handleCommand(activity, "admin set screensSwipe true ok");
        answer("Yes");
        assertEquals(45, prefs().getSosCallWait());
        assertTrue(prefs().isScreensSwipe());

        AdminCommands.handleCommand(activity, "admin set sosCallWait 60");
        // Without the trailing ok, no dialog opens; with ok but No as the answer, the wait stays
        // 45.
        assertNull(DialogFacade.currentDialog());
        AdminCommands.handleCommand(activity, "admin set sosCallWait 60 ok");
        answer("No");
        assertEquals(45, prefs().getSosCallWait());
    }

    @Test
    public void thePhoneRingtoneIsWrittenOnceTheAppMayWriteTheSettings() {
        final Preferences2Activity settings = open(new Intent());
        RingtoneManager.setActualDefaultRingtoneUri(settings, RingtoneManager.TYPE_RINGTONE, Uri.parse("content://media/internal/audio/media/3"));
        // With the app op errored, picking Silent twice first asks for permission. Yes starts
        // ACTION_MANAGE_WRITE_SETTINGS for a result, and the ringtone is left set.
        canWriteSettings(settings, AppOpsManager.MODE_ERRORED);
        tap(settings, "phoneRingTone");
        pick("Silent");
        pick("Silent");
        // First the permission is asked for.
        answer("Yes");
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(settings, RingtoneManager.TYPE_RINGTONE));

        canWriteSettings(settings, AppOpsManager.MODE_ALLOWED);
        tap(settings, "phoneRingTone");
        pick("Silent");
        pick("Silent");
        // Once the app op is allowed, the same two picks write Silent, which reads back as a null
        // ringtone.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(settings, RingtoneManager.TYPE_RINGTONE));
    }
}
