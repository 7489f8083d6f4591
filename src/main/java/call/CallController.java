package call;

import android.telecom.Call;
import android.telecom.PhoneAccountHandle;
import android.telecom.VideoProfile;

/**
 * Commands to one call: answer, end, hold, the SIM to call from and the keypad's tones.
 */
public class CallController {

    private final Call call;

    public CallController(Call call) {
        this.call = call;
    }

    public void answer() {
        call.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    /**
     * A ringing call is declined, any other one ended.
     */
    public void hangUp() {
        if (call.getState() == Call.STATE_RINGING) {
            call.reject(false, null);
        } else {
            call.disconnect();
        }
    }

    public void toggleHold() {
        if (call.getState() == Call.STATE_HOLDING) {
            call.unhold();
        } else {
            call.hold();
        }
    }

    public void selectAccount(PhoneAccountHandle account, boolean setDefault) {
        call.phoneAccountSelected(account, setDefault);
    }

    public void sendDigit(char digit) {
        call.playDtmfTone(digit);
    }

    public void stopDtmf() {
        call.stopDtmfTone();
    }
}
