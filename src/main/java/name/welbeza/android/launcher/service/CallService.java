package name.welbeza.android.launcher.service;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.DisconnectCause;
import android.telecom.InCallService;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.navigation.IntentLauncher;
import app.notification.CallHelper;
import app.prefs.AppPreferences;
import call.CallController;
import name.welbeza.android.launcher.activity.CallActivity;
import telephony.CallInfo;

/**
 * The app's in-call service, bound by the system while the app is the default phone app: it holds
 * the calls, opens the call screen, keeps the call notification and sets the audio route.
 */
public class CallService extends InCallService {

    /**
     * Sets the audio route of EXTRA_CALL_TYPE (an option of OptionModel); for Bluetooth the device
     * at EXTRA_DEVICE_INDEX of bluetoothDevices.
     */
    public static final String ACTION_CALL = "name.welbeza.android.launcher.action.CALL_AUDIO_ROUTE";
    public static final String EXTRA_CALL_TYPE = "call_type";
    public static final String EXTRA_DEVICE_INDEX = "device_index";
    /**
     * The default ringtone was changed: the app's own ringing takes the new one.
     */
    public static final String RINGTONE_ACTION = "name.welbeza.android.launcher.action.RINGTONE_CHANGED";

    private static final String ACTION_STATE = "name.welbeza.android.launcher.action.CALL_STATE";
    /**
     * Sent on every change of the calls, and by a call screen that wants to read them again.
     */
    public static final Intent STATE_REQUEST = new Intent(ACTION_STATE);
    public static final IntentFilter STATE_FILTER = new IntentFilter(ACTION_STATE);

    public static final Calls calls = new Calls();
    /**
     * The running service, null when there is none.
     */
    public static final AtomicReference<CallService> holder = new AtomicReference<>();
    /**
     * The audio routes of the calls (CallAudioState route mask) and the Bluetooth devices.
     */
    public static int callOptions = CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER;
    public static final List<BluetoothDevice> bluetoothDevices = new CopyOnWriteArrayList<>();

    private Ringtone ringtone;

    private final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int newState) {
            changed();
        }
    };

    /**
     * The calls of the service, in the order they came.
     */
    public static class Calls implements Iterable<CallInfo> {

        private final List<CallInfo> list = new CopyOnWriteArrayList<>();

        @Override
        public Iterator<CallInfo> iterator() {
            return list.iterator();
        }

        public boolean hasCalls() {
            return !list.isEmpty();
        }

        public boolean isRinging() {
            for (CallInfo call : list) {
                if (call.isRinging()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * @return true while a call is answered or placed, and not yet ended.
         */
        public boolean hasActiveCall() {
            return getActiveCall() != null;
        }

        private CallInfo getActiveCall() {
            for (CallInfo call : list) {
                final int state = call.getState();
                if (state != Call.STATE_RINGING && state != Call.STATE_DISCONNECTED && state != Call.STATE_DISCONNECTING) {
                    return call;
                }
            }
            return null;
        }

        /**
         * @return The controller of the call in progress, null without one.
         */
        public CallController getCallController() {
            final CallInfo call = getActiveCall();
            return call == null ? null : call.getController();
        }

        private CallInfo find(Call call) {
            for (CallInfo info : list) {
                if (info.getCall() == call) {
                    return info;
                }
            }
            return null;
        }
    }

    public static void startAction(Context context, String action) {
        context.startService(new Intent(context, CallService.class).setAction(action));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        holder.set(this);
    }

    @Override
    public void onDestroy() {
        stopRinging();
        holder.compareAndSet(this, null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent == null ? null : intent.getAction();
        if (ACTION_CALL.equals(action)) {
            setRoute(intent.getIntExtra(EXTRA_CALL_TYPE, 0), intent.getIntExtra(EXTRA_DEVICE_INDEX, 0));
        } else if (RINGTONE_ACTION.equals(action)) {
            stopRinging();
            updateRinging();
        }
        if (!calls.hasCalls()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /**
     * A ringing call from a blocked caller is declined and not kept; one from a caller answered at
     * once is answered and shown.
     */
    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        final CallInfo info = new CallInfo(call);
        final AppPreferences preferences = new AppPreferences(this);
        if (info.isRinging() && AppPreferences.containsNumber(preferences.getPhoneCallFilterIncomingBlockList(), info.getNumber())) {
            info.getController().hangUp();
            return;
        }
        calls.list.add(info);
        call.registerCallback(callback);
        final boolean answer = info.isRinging()
                && AppPreferences.containsNumber(preferences.getPhoneCallFilterIncomingAcceptImmediatelyList(), info.getNumber());
        if (answer) {
            info.getController().answer();
        }
        if (answer || !info.isRinging() || preferences.isPhoneCallRingingStartCallScreen()) {
            IntentLauncher.start(this, CallActivity.class);
        }
        changed();
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        call.unregisterCallback(callback);
        calls.list.remove(calls.find(call));
        if (call.getDetails() != null && call.getDetails().getDisconnectCause() != null
                && call.getDetails().getDisconnectCause().getCode() == DisconnectCause.MISSED) {
            CallHelper.scheduleMissedCallCheck(this);
        }
        changed();
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
        callOptions = audioState.getSupportedRouteMask();
        bluetoothDevices.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bluetoothDevices.addAll(audioState.getSupportedBluetoothDevices());
        }
    }

    /**
     * Ends the ringing: the ringing call given, or with null every ringing call, is declined.
     */
    public void setRinging(boolean ringing, CallInfo call) {
        if (!ringing) {
            stopRinging();
            for (CallInfo info : calls) {
                if (info.isRinging() && (call == null || call == info)) {
                    info.getController().hangUp();
                }
            }
        }
    }

    private void setRoute(int option, int deviceIndex) {
        if (option == 2 && deviceIndex < bluetoothDevices.size() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            requestBluetoothAudio(bluetoothDevices.get(deviceIndex));
        } else if (option == 3) {
            setAudioRoute(CallAudioState.ROUTE_EARPIECE);
        } else if (option == 7) {
            setAudioRoute(CallAudioState.ROUTE_SPEAKER);
        } else if (option == 8) {
            setAudioRoute(CallAudioState.ROUTE_WIRED_HEADSET);
        }
    }

    /**
     * With phoneCallRingtoneOurSound the app rings itself while a call rings.
     */
    private void updateRinging() {
        if (calls.isRinging() && new AppPreferences(this).isPhoneCallRingtoneOurSound()) {
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE));
            }
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        } else {
            stopRinging();
        }
    }

    private void stopRinging() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    /**
     * Refreshes the notification, the own ringing and the call screens.
     */
    private void changed() {
        updateRinging();
        CallHelper.postCallTask(this);
        sendBroadcast(new Intent(STATE_REQUEST).setPackage(getPackageName()));
    }
}
