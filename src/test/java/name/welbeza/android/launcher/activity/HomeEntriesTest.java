/*
 * Robolectric tests checking where the Phone and Messages home entries lead, depending on whether
 * this app is the default dialer or SMS app and holds the needed permissions. Each test builds an
 * entry activity, usually through open, and inspects the next activity intent it started. Shadow
 * state set during a test, such as the default dialer or granted permissions, stays in force for
 * the rest of that test. Steps therefore run in order: the welcome is checked first, and the phone
 * is set up only afterwards.
 */
package name.welbeza.android.launcher.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephony;

import java.util.HashMap;

import app.permissions.Permissions;
import app.prefs.AppPreferences;
import config.AppConfig;
import name.welbeza.android.launcher.Host;

/**
 * The Phone and Messages entries: set up, they open their screen in a new task (or the buy screen
 * when a sibling app asks for it); not yet, their welcome; a sibling's settings come along.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    /**
     * The Robolectric application; shadows set on it and on its system services apply to
     * activities built later in the same test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.install();
    }

    /**
     * Runs the activity through setup() so its creation logic fires, then pops the first intent it
     * started; tests dereference the result, so an entry that started nothing fails with a
     * NullPointerException.
     */
    private static Intent open(Class<? extends Activity> entry, Intent intent) {
        final Activity activity = Robolectric.buildActivity(entry, intent).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void setUpPhone() {
        // Together these two steps are what the test treats as a phone that is set up: this
        // package becomes the default dialer and the call permissions are granted.
        shadowOf((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(context.getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.callPermissions);
    }

    @Test
    public void thePhoneEntryOpensTheWelcomeUntilThePhoneIsSetUp() {
        // The controller is kept so the test can drive the activity's lifecycle after the first
        // check.
        final ActivityController<HomePhoneActivity> controller = Robolectric.buildActivity(HomePhoneActivity.class).setup();
        assertEquals(WelcomePhoneActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // It asks for the phone's permissions, and closes when the user comes back to it.
        assertArrayEquals(Permissions.callPermissions, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        // Simulates the user leaving and coming back, for example from the permission dialog; the
        // entry is expected to finish itself then.
        controller.pause().stop().restart();
        assertTrue(controller.get().isFinishing());

        setUpPhone();
        final Intent phone = open(HomePhoneActivity.class, new Intent());
        assertEquals(PhoneActivity.class.getName(), phone.getComponent().getClassName());
        // Masking with both flags ignores any other flags, and the equality requires both NEW_TASK
        // and CLEAR_TASK to be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                phone.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // A sibling app's donation button asks for the buy screen.
        assertEquals(BuyActivity.class.getName(), open(HomePhoneActivity.class,
                new Intent().putExtra("go_to_buy_activity", true)).getComponent().getClassName());
    }

    @Test
    public void theMessagesEntryOpensTheWelcomeUntilMessagesAreSetUp() {
        // No default SMS package and no message permissions yet, so the welcome is expected.
        assertEquals(WelcomeMessagesActivity.class.getName(), open(HomeMessagesActivity.class, new Intent()).getComponent().getClassName());
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.messagePermissions);
        assertEquals(MessagesActivity.class.getName(), open(HomeMessagesActivity.class, new Intent()).getComponent().getClassName());
    }

    @Test
    public void aSiblingAppHandsItsSettingsOverButNotItsLicence() {
        // Handed over as a serializable extra under the key the entry reads.
        final HashMap<String, Object> settings = new HashMap<>();
        settings.put("textSize", "60");
        settings.put("boughtMerged", "full_version");
        open(HomePhoneActivity.class, new Intent().putExtra("BIGPreferences", settings));
        final AppPreferences preferences = new AppPreferences(context);
        // A text size of "60" is expected to count as large.
        assertTrue(preferences.isTextSizeLarge());
        assertTrue(preferences.isStartWithPreferencesInIntent());
        // The bought value is kept as an inherited value, while the assertion below expects the
        // app itself to stay unpurchased.
        assertEquals("full_version", preferences.getBoughtMergedInherited());
        assertFalse(AppConfig.getInstance().isPurchased());
    }

    @Test
    public void theWelcomeOfThePhoneEntryLeadsToThePhoneOnceSetUp() {
        // The welcome is built before the defaults are set, so clicking next is what must re-check
        // the setup, start the phone and finish the welcome.
        final WelcomePhoneActivity welcome = Robolectric.buildActivity(WelcomePhoneActivity.class).setup().get();
        shadowOf((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(context.getPackageName());
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
        welcome.findViewById(name.welbeza.android.launcher.bigmessages.R.id.next_button).performClick();
        assertEquals(PhoneActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
