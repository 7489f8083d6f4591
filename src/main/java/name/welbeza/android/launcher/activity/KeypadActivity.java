/*
 * In-call keypad built on the dialer. Digits still appear in the field, but sendDtmf passes them
 * to the current call's CallController, and onToneDone stops the DTMF 100 ms later instead of
 * using the local tone generator. After layout, the call button shows an end-call icon and leads
 * back to CallActivity through onBackPressed. A receiver registered for CallService state
 * broadcasts closes the keypad once no call is active.
 */
package name.welbeza.android.launcher.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import resources.DrawableIds;
import resources.ViewIds;

import name.welbeza.android.launcher.service.CallService;

import util.PendingIntentFlags;
import app.system.ReceiverRegistry;
import util.WindowHelper;

import threads.ActivityHelper;

import app.startup2.ClickListeners;

import call.CallController;

public class KeypadActivity extends DialerActivity {

    private CallController getCallController() {
        return CallService.calls.getCallController();
    }

    private final BroadcastReceiver callEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!CallService.calls.hasActiveCall()) {
                finishAndRemoveTask();
            }
        }
    };

    @Override
    void sendDtmf(String digit) {
        try {
            ActivityHelper.runDelayed(this, 100L, new Runnable() {
                @Override
                public void run() {
                    onToneDone();
                }
            });
            final CallController callController = getCallController();
            callController.sendDigit(digit.toCharArray()[0]);
        } catch (Exception e) {
            // Ignore the errors
        }
    }

    @Override
    void setupIcons() {
        super.setupIcons();
        styleImageButton(ViewIds.callButton, DrawableIds.iconEndCall);
        ClickListeners.setClickListeners(getCallButton(),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
    }

    @Override
    void onToneDone() {
        try {
            getCallController().stopDtmf();
        } catch (Exception e) {
            // Ignore the errors
        }
    }

    @Override
    public void onBackPressed() {
        try {
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, CallActivity.class), PendingIntentFlags.DEFAULT);
            pendingIntent.send();
        } catch (Exception ignored) {
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setupCallWindow(this);
        ReceiverRegistry.registerReceiver(this, callEndReceiver, CallService.STATE_FILTER);
    }

    @Override
    protected void onDestroy() {
        ReceiverRegistry.unregisterReceiver(this, callEndReceiver);
        super.onDestroy();
    }
}
