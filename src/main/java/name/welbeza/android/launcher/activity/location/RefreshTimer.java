/*
 * Drives a once-per-second UI refresh while counting down seconds before an automatic SOS call and
 * SMS. start cancels any previous run, schedules a Timer whose task posts each tick to the UI
 * thread, and then loads the counters from preferences. Each tick runs the callback and then
 * decrements both counters. stop resets both counters to unset, cancels the timer and runs the
 * callback once more.
 */
package name.welbeza.android.launcher.activity.location;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

import app.prefs.AppPreferences;

/**
 * Timer counting down some determined number of seconds
 * and calling callback which fires every second.
 */
public class RefreshTimer {
    public Countdown callCountdown = new Countdown();
    public Countdown smsCountdown = new Countdown();

    private final Activity activity;
    private final Runnable callback;
    private Timer timer;

    public RefreshTimer(Activity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private boolean isRunning() {
        return this.timer != null;
    }

    public boolean isFinished() {
        return callCountdown.isUnset() && smsCountdown.isUnset();
    }

    /**
     * Counters are loaded only while a timer exists. When both actions are automatic, the call
     * countdown includes the SMS wait: a call wait of 10 and an SMS wait of 5 give call 15 and SMS
     * 5. An action that is not automatic leaves its counter unchanged.
     */
    public void updateCounters() {
        AppPreferences preferences = new AppPreferences(activity);
        int sosCallWait = preferences.getSosCallWait();
        int sosSmsWait = preferences.getSosSmsWait();

        if (isRunning()) {
            if (preferences.isSosCallAutomatic()) {
                int secondsCount = sosCallWait;
                if (preferences.isSosSmsAutomatic()) {
                    secondsCount += sosSmsWait;
                }
                callCountdown.setCount(secondsCount);
            }

            if (preferences.isSosSmsAutomatic()) {
                smsCountdown.setCount(sosSmsWait);
            }
        }
    }

    /**
     * Fires callback every seconds. Uses the call and SMS countdowns, set from the SOS preferences.
     */
    public void start() {
        // stop always nulls timer, so the check below always holds and a new Timer is created.
        stop();

        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback sees each value before this tick's decrement.
                            callback.run();
                            callCountdown.decrement();
                            smsCountdown.decrement();
                        }
                    });
                }
            };
            timer.schedule(timerTask, 0, 1000); //call every sec
            // Runs after scheduling so isRunning is true. When start runs on the UI thread, the
            // posted first tick cannot run before start returns, so the counters are set before
            // their first decrement.
            updateCounters();
        }
    }

    public void stop() {
        callCountdown.reset();
        smsCountdown.reset();

        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // Runs the callback so observers see the reset counters even though no further ticks
        // arrive.
        callback.run();
    }
}
