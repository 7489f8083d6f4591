package name.welbeza.android.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.widget.TextView;

import com.android.billingclient.api.StoreAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import app.prefs.AppPreferences;
import config.AppConfig;
import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.bigmessages.R;
import welcome.WelcomeStarter;

/**
 * What a user meets before the home screens: the disclaimer and the default-app step on a new
 * install, the notes of a new version, and the notes while the licence is not bought.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Before
    public void setUp() {
        Host.install();
    }

    @After
    public void tearDown() {
        StoreAccount.clear();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        final T activity = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * @return The class of the screen the activity opened last, or null.
     */
    private static String started(Activity activity) {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return started(screen);
    }

    /**
     * The default-app step asks for a role; the user grants it.
     */
    private static void grant(WelcomeDisclaimerPermissionsActivity step, int requestCode) {
        final ShadowActivity.IntentForResult request = shadowOf(step).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        if (requestCode == 1297) {
            shadowOf((TelecomManager) step.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(step.getPackageName());
        } else {
            ShadowTelephony.ShadowSms.setDefaultSmsPackage(step.getPackageName());
        }
        shadowOf(step).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aNewUserGoesFromHomeThroughTheDisclaimerAndTheDefaultAppsIntoTheWizard() {
        final HomeActivity home = open(HomeActivity.class);
        final AppPreferences preferences = new AppPreferences(home);
        // Home opens the disclaimer, and nothing else.
        assertEquals(WelcomeDisclaimerActivity.class.getName(), started(home));
        assertNull(started(home));

        final WelcomeDisclaimerActivity disagreed = open(WelcomeDisclaimerActivity.class);
        assertTrue(((TextView) disagreed.findViewById(R.id.text)).getText().toString().startsWith("This app is provided as it is"));
        // Disagreeing is stored and closes the app; its next start shows the disclaimer again.
        assertNull(click(disagreed, R.id.back_button));
        assertTrue(disagreed.isFinishing());
        assertTrue(preferences.isDisclaimerDisagreed());
        assertEquals(WelcomeDisclaimerActivity.class.getName(), started(open(HomeActivity.class)));

        final WelcomeDisclaimerActivity disclaimer = open(WelcomeDisclaimerActivity.class);
        assertEquals(WelcomeDisclaimerPermissionsActivity.class.getName(), click(disclaimer, R.id.next_button));
        assertTrue(disclaimer.isFinishing());

        // The default-app step: the phone app first, then the SMS app; with both, the agreement is
        // stored and the set-up wizard follows (WizardTest walks it; its end opens home).
        final WelcomeDisclaimerPermissionsActivity defaults = open(WelcomeDisclaimerPermissionsActivity.class);
        defaults.findViewById(R.id.next_button).performClick();
        grant(defaults, 1297);
        assertFalse(preferences.isDisclaimerAgreed());
        grant(defaults, 1298);
        assertTrue(preferences.isDisclaimerAgreed());
        assertEquals(WizardLanguageActivity.class.getName(), started(defaults));
        assertTrue(defaults.isFinishing());

        // Home now shows the home screens.
        assertEquals(PagerScreenActivity.class.getName(), started(open(HomeActivity.class)));
    }

    @Test
    public void notesFollowNewVersionsAndTheRunsUntilTheLicenceIsBought() throws Exception {
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final AppPreferences preferences = new AppPreferences(home);
        preferences.putString("disclaimer", "agree");
        final String versionRuns = "runCountOf" + AppConfig.getVersionCode(home);
        // Runs of an earlier version only: this version's first run shows its notes, and, unpaid,
        // the way to upgrade.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putInt("runCount", 5).commit();
        assertTrue(WelcomeStarter.start(home));
        assertEquals(WelcomeUpgradeActivity.class.getName(), started(home));
        assertEquals(BuyActivity.class.getName(), click(open(WelcomeUpgradeActivity.class), R.id.next_button));

        // Then every tenth run a note, in turn; Back goes on to home.
        for (int run = 6; run < 10; run++) {
            preferences.recordRun();
            assertFalse(WelcomeStarter.start(home));
        }
        preferences.recordRun();
        assertTrue(WelcomeStarter.start(home));
        assertEquals(WelcomeDemoActivity.class.getName(), started(home));
        final WelcomeDemoActivity demo = open(WelcomeDemoActivity.class);
        assertNull(click(demo, R.id.back_button));
        assertTrue(demo.isFinishing());
        for (int run = 10; run < 20; run++) {
            preferences.recordRun();
        }
        WelcomeStarter.start(home);
        assertEquals(NagBuyActivity.class.getName(), started(home));
        assertEquals(BuyActivity.class.getName(), click(open(NagBuyActivity.class), R.id.next_button));

        // Bought: the buy screen stores the purchase, the licence counts it, and no note shows.
        StoreAccount.buy("full_version");
        open(BuyActivity.class);
        assertEquals("full_version", preferences.getBoughtMerged());
        for (int run = 20; run < 30; run++) {
            preferences.recordRun();
        }
        assertFalse(WelcomeStarter.start(home));
        assertNull(started(home));

        // A new version then shows only its notes, and Next goes on to home.
        PreferenceManager.getDefaultSharedPreferences(home).edit().remove(versionRuns).commit();
        assertTrue(WelcomeStarter.start(home));
        assertEquals(WelcomeUpdateActivity.class.getName(), started(home));
        final WelcomeUpdateActivity update = open(WelcomeUpdateActivity.class);
        assertNull(click(update, R.id.next_button));
        assertTrue(update.isFinishing());
    }
}
