/*
 * Robolectric tests of SosActivity. setUp grants the call, SMS and location permissions, clears
 * the SMS shadow, and stores the SOS call number 111, the SMS numbers 111 and 222, and the text.
 * Screens are started through start and all kept in screens, so tearDown can close them. fix feeds
 * a GPS location and idles every looper. waitFor polls with real sleeps so the screen's timers can
 * fire. sent reads the SMS sent store in order, and started takes the next started activity.
 */
package name.welbeza.android.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.prefs.AppPreferences;

import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * The SOS screen: the call to the SOS number, the SOS SMS to each number with the location, the
 * countdowns to the automatic call and SMS, and the SOS settings when no number is set.
 */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

    /**
     * JUnit builds a new test instance for each test, so these fields and the screens list start
     * fresh every time.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(application);

    @Before
    public void setUp() {
        Host.install();
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The SMS shadow keeps the last message across tests.
        sms().clearLastSentTextMessageParams();
        prefs.putString("sosCallPhone", "111");
        // Two numbers, separated by a comma; the first test expects one SMS to each.
        prefs.putString("sosSmsPhone", "111, 222");
        prefs.putString("sosSmsText", "Help me");
    }

    private final List<ActivityController<SosActivity>> screens = new ArrayList<>();

    private SosActivity start() {
        screens.add(Robolectric.buildActivity(SosActivity.class).setup());
        // Returns the activity of the controller just added.
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Closes the screens, whose timers and location requests would else run into the next test.
     */
    @After
    public void tearDown() {
        for (ActivityController<SosActivity> screen : screens) {
            // The steps follow the lifecycle order: pause, then stop, then destroy.
            screen.pause().stop().destroy();
        }
    }

    private static Button button(SosActivity sos, int id) {
        return sos.findViewById(id);
    }

    private ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /**
     * The location shadow hands a fix to the listeners; they run on their own threads.
     */
    private void fix(double latitude, double longitude) {
        // Only the latitude and longitude are set.
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Every looper is idled, not only the main one, since the listeners run on their own
        // threads.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /**
     * Lets the screen's one-second timers run for real until the condition holds.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. The final check is returned, so a
        // timeout gives false and the caller's assertTrue fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /**
     * The messages that went out, as the SMS store keeps them.
     */
    private List<String> sent() {
        final List<String> sent = new ArrayList<>();
        try (Cursor cursor = application.getContentResolver().query(Telephony.Sms.Sent.CONTENT_URI,
                new String[]{"address", "body"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // Each entry reads as the address, a colon, then the body.
                sent.add(cursor.getString(0) + ": " + cursor.getString(1));
            }
        }
        return sent;
    }

    private static Intent started(SosActivity sos) {
        return shadowOf(sos).getNextStartedActivity();
    }

    @Test
    public void theCallGoesToTheSosNumberAndTheSmsToEachNumberWithTheLocation() {
        final SosActivity sos = start();
        fix(50.0875, 14.421);
        button(sos, R.id.sendButton).performClick();
        // The text is the SMS text, then My location: and a maps link with six decimals: 50.0875
        // becomes 50.087500 and 14.421 becomes 14.421000.
        final String text = "Help me My location: https://maps.google.com/?q=50.087500,14.421000";
        assertEquals(List.of("111: " + text, "222: " + text), sent());
        // The last message went to 222, the second number, and the send button is disabled once
        // the messages are out.
        assertEquals("222", sms().getLastSentTextMessageParams().getDestinationAddress());
        assertFalse(button(sos, R.id.sendButton).isEnabled());

        button(sos, R.id.callButton).performClick();
        final Intent call = started(sos);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:111", call.getDataString());
    }

    @Test
    public void theCountdownsSendTheSmsAndThenCallAndExitStopsThemFirst() throws Exception {
        prefs.putString("sosSmsWait", "1");
        // With both waits at 1, the screen shows 1 for the SMS and 2 for the call. The 2 is the
        // SMS wait plus the call wait, and the spoken text gives the same counts.
        prefs.putString("sosCallWait", "1");
        // The user ticks the two switches in the SOS settings.
        final Preferences2Activity settings = Robolectric.buildActivity(Preferences2Activity.class).setup().get();
        for (String key : new String[]{"sosSmsAutomatic", "sosCallAutomatic"}) {
            settings.findPreference(key).performClick(settings.getPreferenceScreen());
        }
        final SosActivity sos = start();
        // The speech engine of the screen is ready.
        final ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test fires the engine's init callback itself, with SUCCESS.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(waitFor(() -> "2".equals(button(sos, R.id.callButton).getText().toString())));
        assertEquals("1", button(sos, R.id.sendButton).getText().toString());
        assertTrue(waitFor(() -> sms().getLastSentTextMessageParams() != null));
        assertEquals("Help me", sms().getLastSentTextMessageParams().getText());
        // peekNextStartedActivity leaves the intent in place, so started can still take it on the
        // next line.
        assertTrue(waitFor(() -> shadowOf(sos).peekNextStartedActivity() != null));
        assertEquals("tel:111", started(sos).getDataString());
        assertTrue(waitFor(() -> speech.getLastSpokenText() != null));
        assertEquals("SOS started. SMS in 1 seconds. Call in 2 seconds.", speech.getLastSpokenText());

        // While a countdown runs, Exit stops it; then it leaves.
        final SosActivity second = start();
        assertTrue(waitFor(() -> "2".equals(button(second, R.id.callButton).getText().toString())));
        button(second, R.id.exitButton).performClick();
        // The first Exit clears the countdown from the button and keeps the screen open; the
        // second Exit finishes it.
        assertEquals("", button(second, R.id.callButton).getText().toString());
        assertFalse(second.isFinishing());
        button(second, R.id.exitButton).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void anSmsSentBeforeTheFixIsSentAgainWithTheLocationWhenTheSettingsAsk() throws Exception {
        prefs.putBoolean("sosSmsAutomatic", true);
        prefs.putString("sosSmsWait", "1");
        // With this setting, the SMS that went out before any fix is sent again once a fix comes:
        // first plain Help me, then a text ending with the coordinates.
        prefs.putBoolean("sosSmsGsmLocationWhenFixDelay", true);
        final SosActivity sos = start();
        assertTrue(waitFor(() -> sms().getLastSentTextMessageParams() != null));
        assertEquals("Help me", sms().getLastSentTextMessageParams().getText());
        fix(50.0875, 14.421);
        assertTrue(sms().getLastSentTextMessageParams().getText().endsWith("q=50.087500,14.421000"));
    }

    @Test
    public void withoutASosNumberTheSosSettingsOpen() {
        // With an empty call number, the call button opens the settings with sosPreferenceScreen
        // as the intent's action.
        prefs.putString("sosCallPhone", "");
        final SosActivity sos = start();
        button(sos, R.id.callButton).performClick();
        final Intent settings = started(sos);
        assertEquals(Preferences2Activity.class.getName(), settings.getComponent().getClassName());
        assertEquals("sosPreferenceScreen", settings.getAction());
    }
}
