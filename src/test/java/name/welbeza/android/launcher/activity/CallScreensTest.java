/*
 * Hands calls to CallService as the system's telecom would, built by reflection with an in-call
 * adapter whose proxy records each request in the telecom list. Tests move a call through its
 * states with ShadowCall, then check the service's foreground notification, the screens it starts,
 * the call screen's rows and dialogs, and the call log. Setup installs the phone fixtures with one
 * contact for the number 555, and teardown removes any call the static CallService.calls still
 * holds.
 */
package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.activity.PhoneFixtures.click;
import static name.welbeza.android.launcher.activity.PhoneFixtures.clickInDialog;
import static name.welbeza.android.launcher.activity.PhoneFixtures.rows;
import static name.welbeza.android.launcher.activity.PhoneFixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.DisconnectCause;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.android.internal.telecom.IInCallAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.shadows.ShadowInCallService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.missed.MissedCallChecker;
import app.notification.NotificationBuilder;
import app.startup2.DialogFacade;
import app.prefs.AppPreferences;
import calllog.CallNotifications;
import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.receiver.NotificationReceiver;
import name.welbeza.android.launcher.service.CallService;
import telephony.CallInfo;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    /**
     * What the app asked the system's telecom to do with its calls.
     */
    private final List<String> telecom = new ArrayList<>();
    private Application application;
    private CallService service;

    @Before
    public void setUp() {
        // The fixtures' install returns the application that every test reads its started
        // activities and services from.
        application = PhoneFixtures.install();
        // The number 555 has a contact, so screens and notifications for it show a name rather
        // than the number.
        PhoneFixtures.addContact(application.getContentResolver(), "Anna", "555");
        service = Robolectric.buildService(CallService.class).create().get();
    }

    @After
    public void tearDown() {
        // The service's calls are static: the calls a test leaves end here.
        for (CallInfo call : CallService.calls) {
            // Without this a call left in the static list would still be there when the next test
            // starts.
            service.onCallRemoved(call.getCall());
        }
    }

    /**
     * A call as the system's telecom hands it to the service.
     */
    private Call newCall(String number, int state) {
        // Only the name of each method is kept, plus the second argument for playDtmfTone, so a
        // tap on the digit 5 is recorded as "playDtmfTone 5".
        final IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    telecom.add(method.getName() + (method.getName().equals("playDtmfTone") ? " " + args[1] : ""));
                    return null;
                });
        // The Call is made through its hidden constructor with no Phone, the id "call-" plus the
        // number, an InCallAdapter wrapping the proxy, and the app's package name.
        final Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call-" + number), ClassParameter.from(InCallAdapter.class,
                        ReflectionHelpers.callConstructor(InCallAdapter.class, ClassParameter.from(IInCallAdapter.class, adapter))),
                ClassParameter.from(String.class, application.getPackageName()), ClassParameter.from(int.class, 34));
        final ShadowCall shadow = Shadow.extract(call);
        // The details carry the handle "tel:" plus the number and the state; the shadow's own
        // state is set as well for getState.
        shadow.setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:" + number)).setState(state).build());
        shadow.setState(state);
        ((ShadowInCallService) Shadow.extract(service)).addCall(call);
        // The call is added to the shadow service's list as well as passed to onCallAdded, so it
        // is there both ways the service can look for it.
        service.onCallAdded(call);
        settle();
        return call;
    }

    /**
     * Sets the state, then fires the state-change callbacks the app registered on the call, and
     * settles so what they start has finished.
     */
    private static void telecomSets(Call call, int state) {
        final ShadowCall shadow = Shadow.extract(call);
        shadow.setState(state);
        shadow.triggerStateChanged(state);
        settle();
    }

    private Notification notification() {
        // Null once no foreground notification is current, which the first test checks after its
        // call ends.
        return shadowOf(service).getLastForegroundNotification();
    }

    @Test
    public void aRingingCallIsShownAnsweredKeyedRoutedAndEnded() {
        final Call call = newCall("555", Call.STATE_RINGING);
        assertEquals("Ringing", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anna", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A tap on the notification opens the call screen.
        assertEquals(CallActivity.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());

        // On a ringing call the service opens the call screen itself; the test builds that screen
        // from the recorded intent.
        final Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), opened.getComponent().getClassName());
        final ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, opened).setup();
        final CallActivity callScreen = screen.get();
        assertTrue(rows(callScreen.getListView()).toString(), rows(callScreen.getListView()).get(0).startsWith("Anna\nRinging"));
        click(callScreen.getListView(), "Answer");
        // Only the answer has been sent to telecom so far.
        assertEquals("[answerCall]", telecom.toString());

        telecomSets(call, Call.STATE_ACTIVE);
        assertEquals("Call in progress", notification().extras.getString(Notification.EXTRA_TITLE));
        final List<String> rows = rows(callScreen.getListView());
        assertTrue(rows.toString(), rows.get(0).startsWith("Anna\nCall in progress") && rows.contains("End call") && !rows.contains("Answer"));

        // The phone screen shows its button back to the call only with this setting on.
        new AppPreferences(application).putBoolean("phoneShowActiveCallButton", true);
        final PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        settle();
        click(phone.getListView(), "Return to the call");
        assertEquals(CallActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());

        click(callScreen.getListView(), "Keypad");
        final KeypadActivity keypad = Robolectric.buildActivity(KeypadActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        // The digit reaches telecom through the same adapter as a DTMF tone.
        keypad.findViewById(R.id.digit5).performClick();
        settle();
        assertTrue(telecom.toString(), telecom.contains("playDtmfTone 5"));

        final BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // Arguments: not muted, route earpiece, supported earpiece, Bluetooth and speaker, no
        // active device, one headset; the dialog offers one item per supported route plus Cancel.
        service.onCallAudioStateChanged(new CallAudioState(false, CallAudioState.ROUTE_EARPIECE, CallAudioState.ROUTE_EARPIECE
                | CallAudioState.ROUTE_BLUETOOTH | CallAudioState.ROUTE_SPEAKER, null, Arrays.asList(headset)));
        // The screen reads the calls again, as its refresh timer does every second.
        CallActivity.sendCallBroadcast(application);
        settle();
        click(callScreen.getListView(), "Call audio");
        assertEquals("[Call audio, Earpiece, Bluetooth, Speaker, Cancel]",
                PhoneFixtures.texts(DialogFacade.currentDialog().getWindow().getDecorView()).toString());
        clickInDialog("Speaker");
        // The choice reaches the service as a start intent, which Robolectric records but does not
        // deliver, so the test passes it to onStartCommand itself.
        final Intent route = shadowOf(application).getNextStartedService();
        service.onStartCommand(route, 0, 1);
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());

        click(callScreen.getListView(), "End call");
        // Ending the call asks first; the disconnect is sent only on Yes.
        clickInDialog("Yes");
        assertTrue(telecom.toString(), telecom.contains("disconnectCall"));
        telecomSets(call, Call.STATE_DISCONNECTED);
        // Once the call is removed the call screen and keypad finish, and the foreground
        // notification and any other notification are gone.
        service.onCallRemoved(call);
        settle();

        assertTrue(callScreen.isFinishing());
        assertTrue(keypad.isFinishing());
        assertNull(notification());
        assertEquals(0, shadowOf(application.getSystemService(NotificationManager.class)).size());
        // Ends the call screen's lifecycle so none of its work runs after the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void aCallWaitingForItsSimOffersTheSimsAndConfirmsTheChoiceWhenSet() {
        // With this setting a tap on a SIM asks for confirmation before anything is sent.
        new AppPreferences(application).putBoolean("phoneCallConfirmActions", true);
        final TelecomManager telecomManager = application.getSystemService(TelecomManager.class);
        // Two call accounts, "a" and "b", are registered and enabled, so the call screen offers
        // two SIMs.
        for (String id : new String[]{"a", "b"}) {
            final PhoneAccountHandle handle = new PhoneAccountHandle(new ComponentName(application, CallService.class), id);
            telecomManager.registerPhoneAccount(PhoneAccount.builder(handle, id)
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
            shadowOf(telecomManager).enablePhoneAccount(handle, true);
        }
        newCall("666", Call.STATE_SELECT_PHONE_ACCOUNT);
        final CallActivity callScreen = Robolectric.buildActivity(CallActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();

        click(callScreen.getListView(), "SIM2");
        // Nothing is sent while the confirmation dialog is open.
        assertTrue(telecom.isEmpty());
        clickInDialog("Yes");

        // After Yes only the account choice has been sent.
        assertEquals("[phoneAccountSelected]", telecom.toString());
    }

    @Test
    public void aRingingCallFromABlockedCallerIsDeclinedAndNotShown() {
        // The list holds the number with spaces and the call comes from it without, so the match
        // does not depend on spacing.
        new AppPreferences(application).setTildeList("phoneCallFilterIncomingBlockList", Arrays.asList("+421 905 000 111"));
        newCall("+421905000111", Call.STATE_RINGING);
        assertEquals("[rejectCall]", telecom.toString());
        // A declined call opens no call screen.
        assertNull(shadowOf(application).getNextStartedActivity());

        newCall("555", Call.STATE_RINGING);
        // The second caller is not on the list: nothing more is sent and its call rings as usual.
        assertEquals("[rejectCall]", telecom.toString());
        assertEquals("Ringing", notification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aRingingCallFromACallerAnsweredAtOnceIsAnsweredAndShown() {
        // With the screen on ringing turned off, the accepted caller's call still opens the call
        // screen.
        new AppPreferences(application).putBoolean("phoneCallRingingStartCallScreen", false);
        new AppPreferences(application).setTildeList("phoneCallFilterIncomingAcceptImmediatelyList", Arrays.asList("+421 905 000 111"));
        newCall("+421905000111", Call.STATE_RINGING);
        assertEquals("[answerCall]", telecom.toString());
        assertEquals(CallActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingTheRingingNotificationAwayDeclinesTheCallWhenSetSo() {
        new AppPreferences(application).putBoolean("phoneCallRingingDeleteSwipeRejectCall", true);
        newCall("555", Call.STATE_RINGING);

        // The system sends the delete intent when the notification is swiped away; here it is
        // handed to the receiver directly.
        new NotificationReceiver().onReceive(application, shadowOf(notification().deleteIntent).getSavedIntent());

        assertEquals("[rejectCall]", telecom.toString());
    }

    @Test
    public void aNotificationIsPublicOnTheLockScreenUnlessAskedOtherwise() {
        // A builder that is given no visibility builds a notification that is public on the lock
        // screen.
        final NotificationBuilder builder = new NotificationBuilder(application, "c").setSmallIcon(R.drawable.call_missed);
        assertEquals(Notification.VISIBILITY_PUBLIC, builder.build().visibility);
        assertEquals(Notification.VISIBILITY_SECRET, builder.setVisibility(Notification.VISIBILITY_SECRET).build().visibility);
    }

    @Test
    public void aMissedCallIsLeftToThePhoneTileAndTheMissedCallCheckShowsTheNewMissedCallsUntilSwipedAway() {
        final ContentResolver resolver = application.getContentResolver();
        final Call call = newCall("555", Call.STATE_RINGING);
        // The log holds two new missed calls, one with a contact, and one new incoming call.
        PhoneFixtures.addCall(resolver, "555", Calls.MISSED_TYPE, true);
        PhoneFixtures.addCall(resolver, "666", Calls.MISSED_TYPE, true);
        PhoneFixtures.addCall(resolver, "777", Calls.INCOMING_TYPE, true);
        final ShadowNotificationManager notifications = shadowOf(application.getSystemService(NotificationManager.class));
        ((ShadowCall) Shadow.extract(call)).setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:555"))
                .setState(Call.STATE_DISCONNECTED).setDisconnectCause(new DisconnectCause(DisconnectCause.MISSED)).build());
        // The details set just before give the call the disconnect cause MISSED before telecom
        // reports it disconnected.
        telecomSets(call, Call.STATE_DISCONNECTED);
        service.onCallRemoved(call);
        // Runs what the service posted with up to a second's delay after the removal.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        // This edition has its own phone screen and tile, so the call service's check posts nothing.
        assertEquals(0, notifications.size());

        // The check counts only new missed calls, 2 here, and shows the caller with a contact by
        // name.
        new MissedCallChecker(application).check();
        final Notification missed = notifications.getNotification(CallNotifications.MISSED_CALLS_ID);
        assertEquals("2 missed calls", missed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anna, 666", missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The swipe, delivered as above, clears the new flag, so the next check finds nothing to
        // show.
        new NotificationReceiver().onReceive(application, shadowOf(missed.deleteIntent).getSavedIntent());
        new MissedCallChecker(application).check();

        assertNull(notifications.getNotification(CallNotifications.MISSED_CALLS_ID));
        // No entry is new any more, yet all three entries stay in the log.
        final Cursor log = resolver.query(Calls.CONTENT_URI, null, "new=1", null, null);
        assertEquals(0, log.getCount());
        log.close();
        assertEquals(3, resolver.query(Calls.CONTENT_URI, null, null, null, null).getCount());
    }
}
