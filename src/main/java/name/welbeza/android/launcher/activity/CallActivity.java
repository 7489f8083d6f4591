/*
 * Keeps the call screen in step with CallService. onCreate sets up the call window, registers for
 * CallService state broadcasts and checks the state once; each broadcast repeats that check,
 * rebuilding the list on the UI thread while calls exist. While the screen is resumed, a Timer
 * refreshes the rows on its own thread, and onPause cancels it.
 */
package name.welbeza.android.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import app.system.ReceiverRegistry;
import util.WindowHelper;

import java.util.Timer;
import java.util.TimerTask;

import app.notification.CallHelper;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.service.CallService;

import threads.ActivityHelper;

import app.prefs.AppPreferences;

import velralor.CallScreenRows;

/**
 * Call screen that stays open while CallService holds calls. It finishes and removes its task
 * as soon as a state check finds none left.
 */
public class CallActivity extends ScrollListActivity {

    /**
     * Every state broadcast, whatever it carries, triggers the same check.
     */
    private final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkServiceState();
        }
    };

    private final CallScreenRows rows = new CallScreenRows(this);

    private Timer refreshTimer;

    /**
     * Cancels any earlier timer first, so only one runs at a time.
     */
    private void startRefresh() {
        stopRefresh();
        refreshTimer = new Timer();
        // While resumed, the rows refresh every second after a one-second delay.
        refreshTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                rows.refresh();
            }
        }, 1000, 1000);
    }

    private void stopRefresh() {
        // Before the first onResume refreshTimer is null and cancel throws; the exception is
        // swallowed, so stopping is allowed at any time.
        try {
            refreshTimer.cancel();
        } catch (Exception ignored) {
            // Ignore
        }
    }

    private void checkServiceState() {
        if (CallService.calls.hasCalls()) {
            // The adapter is set on the UI thread, since the check can come from a broadcast.
            runOnUiThread(this::updateList);
        } else {
            finishAndRemoveTask();
        }

    }

    private void scheduleMissedCallCheck() {
        CallHelper.scheduleMissedCallCheck(this);
    }

    private void updateList() {
        getListView().setAdapter(rows.getAdapter());
    }

    public static void sendCallBroadcast(Context context) {
        context.sendBroadcast(CallService.STATE_REQUEST);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the call screen.
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        WindowHelper.setupCallWindow(this);
        ReceiverRegistry.register(this, callStateReceiver, CallService.STATE_FILTER);
        checkServiceState();
    }

    @Override
    protected void onDestroy() {
        ReceiverRegistry.unregister(this, callStateReceiver);
        // The missed-call check is scheduled on destroy only on API 23.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            ActivityHelper.runOnMainThread(this::scheduleMissedCallCheck);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AppPreferences prefs = new AppPreferences(this);
                // With the preference on, volume keys are consumed here; otherwise the case falls
                // through to default and the keys are handled normally.
                if (prefs.isPhoneCallControlVolumeButtons()) {
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefresh();
    }

}
