/*
 * Runs an emergency screen where a countdown can dial the saved SOS number and text the saved SOS
 * recipients on its own, while the buttons let the user do either at once or stop the countdown.
 * onCreate builds the preferences, a location listener and a RefreshTimer whose ticks call
 * refreshButtons. Each tick relabels the call and send buttons and fires callEmergency or
 * sendSosMessages when a countdown reaches zero. Outgoing texts carry coordinates from the shared
 * location listener when it has them; if it had none, sentWithoutLocation lets a later fix trigger
 * one resend. The timer runs between onStart and onStop, and location updates also stop in onStop.
 */
package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.ui.DrawableUtils;

import app.permissions.PermissionHelper;
import app.permissions.Permissions;

import app.prefs.AppPreferences;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import res.ViewIds;

import app.settings.SettingsScreens;

import app.tracking.AnalyticsTracker;

import app.startup2.ClickListeners;

import name.welbeza.android.launcher.activity.location.CoordinateListener;
import name.welbeza.android.launcher.activity.location.Countdown;
import name.welbeza.android.launcher.activity.location.LocationHelper;
import name.welbeza.android.launcher.activity.location.RefreshTimer;

import sms.SmsSender;

import app.navigation.IntentLauncher;

import java.util.Timer;
import java.util.TimerTask;

import name.welbeza.android.activity.DefaultActivity;

/**
 * SOS screen with call, send and exit buttons. It can call and send SMS automatically, driven by
 * the countdown timer and the saved SOS preferences.
 */
public class SosActivity extends DefaultActivity {

    /**
     * Created in onCreate and read for every SOS number, text, delay and automatic flag.
     */
    private AppPreferences prefs;
    /**
     * Replaced in onCreate by createCountdownTimer, whose ticks drive refreshButtons; the initial
     * value only keeps the field non-null until then.
     */
    private RefreshTimer countdownTimer = new RefreshTimer(null, null);
    /**
     * Replaced in onCreate by createLocationListener; the same instance goes to location updates,
     * SMS body building and call and SMS tracking, so its coordinates are shared by all of them.
     */
    private CoordinateListener locationListener = new CoordinateListener(null);
    /**
     * Replaced in onCreate with a speaker bound to this activity and released in onDestroy; the
     * empty instance covers the time before that.
     */
    private ui.LongPressSpeech speaker = ui.LongPressSpeech.empty();
    /**
     * Set by prepareAndSend when a text went out with no coordinates; nothing here clears it, and
     * the location listener's resend requires it.
     */
    private boolean sentWithoutLocation = false;

    @Override
    protected int getFocusViewId() {
        return ViewIds.exitButton;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.sosLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        speaker = new ui.LongPressSpeech(this);

        // Icons are set before the countdown timer starts. Its first check may already relabel these
        // buttons.
        setButtonIcon(getCallButton(), DrawableIds.callIcon);
        setButtonIcon(getSendButton(), DrawableIds.sendIcon);
        setButtonIcon(getExitButton(), DrawableIds.exitIcon);

        prefs = new AppPreferences(this);
        locationListener = createLocationListener();
        countdownTimer = createCountdownTimer();
        countdownTimer.updateCounters();

        // Location updates start only once the location permission is held. Otherwise the
        // permission is requested, but only when GSM location is enabled and an SOS number is set.
        // onRequestPermissionsResult starts them if it is granted.
        if (hasLocationPermission()) {
            LocationHelper.startLocationUpdates(this, locationListener);
        } else if (prefs.isSosSmsGsmLocation() && !TextUtils.isEmpty(prefs.getSosSmsPhone())) {
            // Request code 1 is never checked, because onRequestPermissionsResult rechecks the
            // permission itself.
            PermissionHelper.requestPermissions(this, Permissions.locationPermissions, 1);
        }

        setupClickListeners();
        scheduleStatusUpdate();
    }

    @Override
    protected void onDestroy() {
        speaker.release();
        super.onDestroy();
    }

    private Button findButton(int viewId) {
        return findViewById(viewId);
    }

    private Button getCallButton() {
        return findButton(ViewIds.callButton);
    }

    private Button getExitButton() {
        return findButton(ViewIds.exitButton);
    }

    private Button getSendButton() {
        return findButton(ViewIds.sendButton);
    }

    /**
     * True only when the countdown has reached zero, and it is reset in the same step;
     * refreshButtons treats true as the cue to call or send.
     */
    private boolean consumeRequest(Countdown request) {
        if (request.isZero()) {
            request.reset();
            return true;
        }
        return false;
    }

    private boolean hasLocationPermission() {
        return PermissionHelper.hasPermissions(this, Permissions.locationPermissions);
    }

    private void sendSosMessages() {
        // Reset first on every path, manual press or automatic, even when missing settings send
        // the user to setup instead.
        countdownTimer.smsCountdown.reset();

        String phone = prefs.getSosSmsPhone();
        String message = prefs.getSosSmsText();

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(message)) {
            openSetup();
            return;
        }

        // The button stays disabled for three seconds, so quick repeated presses can't start
        // another send during that time.
        disableTemporarily(getSendButton());
        prepareAndSend(phone, message);
        config.AppConfig.getInstance().startSmsTracking(this, phone, locationListener);
        new AnalyticsTracker(this).trackSosSms();
    }

    private void sendSms(String phone, String message) {
        // Three paths: intents enabled and direct, or intents disabled, both send through
        // SmsSender; intents enabled but not direct hand the text to a messaging app with an
        // ACTION_SENDTO intent under request code 0.
        if (config.AppConfig.getInstance().isSmsIntentEnabled()) {
            if (config.AppConfig.getInstance().isSmsIntentDirect()) {
                new SmsSender(this, phone).send(phone, message);
            } else {
                // Started for a result, so that the app's own message screen knows its caller.
                IntentLauncher.startForResult(this, new Intent(Intent.ACTION_SENDTO)
                        .putExtra("send_now", true)
                        .putExtra("ignore_draft", true)
                        .setData(Uri.parse("smsto:" + phone))
                        .putExtra("sms_body", message), 0);
            }
        } else {
            new SmsSender(this, phone).send(phone, message);
        }
    }

    private void sendToNumbers(String targets, String message) {
        // Spaces are removed and the list is split on commas, so "111, 222" sends two texts, to
        // "111" and "222". Trailing commas yield no entries, but "111,,222" yields an empty middle
        // entry that is still passed to sendSms.
        String[] recipients = targets.replace(" ", "").split(",");
        for (String recipient : recipients) {
            sendSms(recipient, message);
        }
    }

    private void setupClickListeners() {
        ClickListeners.setClickListeners(getCallButton(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEmergency();
            }
        });

        ClickListeners.setClickListeners(getSendButton(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSosMessages();
            }
        });

        ClickListeners.setClickListeners(getExitButton(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press finishes the screen only when isFinished reports true; otherwise it just
                // stops the countdown.
                if (countdownTimer.isFinished()) {
                    finish();
                }
                countdownTimer.stop();
            }
        });
    }

    /**
     * No coordinates after building the body sets sentWithoutLocation. The automatic resend in
     * createLocationListener requires this flag.
     */
    private void prepareAndSend(final String phone, String rawMessage) {
        String body = config.AppConfig.getInstance().buildSmsBody(this, rawMessage, locationListener);
        if (locationListener.coordinates == null) {
            sentWithoutLocation = true;
        }
        // Every recipient in the list gets the same body.
        sendToNumbers(phone, body);
    }

    private void scheduleStatusUpdate() {
        String template = getString(ResourceIds.sosStatus);
        int callDelay = prefs.getSosCallWait();
        int smsDelay = prefs.getSosSmsWait();
        boolean autoCall = prefs.isSosCallAutomatic();
        boolean autoSms = prefs.isSosSmsAutomatic();

        // Each part is appended only when its automatic flag is on and its delay is positive.
        if (smsDelay > 0 && autoSms) {
            template = template + " " + getString(ResourceIds.sosSmsIn, smsDelay + "");
        }
        if (callDelay > 0 && autoCall) {
            // When SMS is automatic the call is announced after the SMS wait as well: an SMS wait
            // of 10 and a call wait of 20 give SMS in 10 and call in 30.
            template = template + " " + getString(ResourceIds.sosCallIn, callDelay + (autoSms ? smsDelay : 0) + "");
        }

        final String statusMessage = template;
        // Shown once, one second after start, on a Timer thread. Failures from the speaker are
        // swallowed.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    speaker.speak(statusMessage);
                } catch (Exception ignored) {
                }
            }
        }, 1000);
    }

    private void openSetup() {
        SettingsScreens.openSosPreferences(this);
    }

    private void updateButton(Button button, Countdown request, int labelId) {
        // The content description joins the count text and the label with " - ", so screen readers
        // announce both.
        button.setText(request.getCountText());
        button.setContentDescription(request.getCountText() + " - " + getString(labelId));
    }

    private boolean updateButtonState(Button button, Countdown request, int labelId) {
        updateButton(button, request, labelId);
        return consumeRequest(request);
    }

    private void refreshButtons() {
        // Call is checked before SMS, so when both countdowns reach zero on the same tick the call
        // starts first and the texts are sent after it.
        if (updateButtonState(getCallButton(), countdownTimer.callCountdown, ResourceIds.sosCall)) {
            callEmergency();
        }
        if (updateButtonState(getSendButton(), countdownTimer.smsCountdown, ResourceIds.sosSms)) {
            sendSosMessages();
        }
    }

    private void callEmergency() {
        // The countdown timer is stopped before the number is validated, so an empty number also halts it.
        countdownTimer.stop();

        String phone = prefs.getSosCallPhone();
        if (TextUtils.isEmpty(phone)) {
            openSetup();
            return;
        }

        disableTemporarily(getCallButton());
        IntentLauncher.callNumber(this, phone);
        config.AppConfig.getInstance().startCallTracking(this, phone, locationListener);
        new AnalyticsTracker(this).trackSosCall();
    }

    /**
     * Sends the SOS SMS again, with the location, at most once per activity instance: only when the
     * automatic, GSM location and fix-delay preferences are all on, the SMS countdown is over, and
     * the SMS went out without a location.
     */
    private CoordinateListener createLocationListener() {
        return new CoordinateListener(new Runnable() {
            private boolean sent = false;

            @Override
            public void run() {
                if (!sent
                        && prefs.isSosSmsAutomatic()
                        && prefs.isSosSmsGsmLocation()
                        && prefs.isSosSmsGsmLocationWhenFixDelay()
                        && countdownTimer.smsCountdown.isUnset()
                        && sentWithoutLocation) {
                    sent = true;
                    // Goes through the full send path again, so the body is rebuilt with the
                    // coordinates the listener now holds and the send button is disabled again.
                    sendSosMessages();
                }
            }
        });
    }

    private RefreshTimer createCountdownTimer() {
        return new RefreshTimer(this, new Runnable() {
            @Override
            public void run() {
                // Each tick refreshes both labels and fires any action whose countdown hit zero.
                refreshButtons();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code and grant results are ignored; the permission is checked again directly.
        if (hasLocationPermission()) {
            LocationHelper.startLocationUpdates(this, locationListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The countdown runs only while the screen is visible; onStop stops it.
        countdownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates are not restarted in onStart, only in onCreate or after a permission grant.
        LocationHelper.stopLocationUpdates(this, locationListener);
        countdownTimer.stop();
    }

    private void setButtonIcon(Button button, int drawableId) {
        button.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.loadDrawable(this, drawableId), null, null, null);
    }

    private void disableTemporarily(final View view) {
        view.setEnabled(false);
        // The TimerTask runs on a background thread, so the view is re-enabled on the UI thread
        // after 3000 ms; any exception from setEnabled is swallowed.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.setEnabled(true);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }, 3000);
    }
}
