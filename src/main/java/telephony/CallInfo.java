package telephony;

import android.net.Uri;
import android.telecom.Call;

import call.CallController;

/**
 * One call that the call service holds: its number and state.
 */
public class CallInfo {

    private final Call call;

    public CallInfo(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }

    /**
     * @return The number, or "" for a caller that shows none.
     */
    public String getNumber() {
        final Uri handle = call.getDetails() == null ? null : call.getDetails().getHandle();
        return handle == null ? "" : handle.getSchemeSpecificPart();
    }

    public int getState() {
        return call.getState();
    }

    public boolean isActive() {
        return getState() == Call.STATE_ACTIVE;
    }

    public boolean isRinging() {
        return getState() == Call.STATE_RINGING;
    }

    public boolean isHolding() {
        return getState() == Call.STATE_HOLDING;
    }

    /**
     * An outgoing call waits for the SIM to call from.
     */
    public boolean needsAccount() {
        return getState() == Call.STATE_SELECT_PHONE_ACCOUNT;
    }

    /**
     * @return Milliseconds since the call was connected, 0 before.
     */
    public long getDuration() {
        final long connected = call.getDetails() == null ? 0 : call.getDetails().getConnectTimeMillis();
        return connected > 0 ? System.currentTimeMillis() - connected : 0;
    }

    public CallController getController() {
        return new CallController(call);
    }
}
