/*
 * Turns the service state, the SIM state and the signal strength into a bar count.
 */
package signal;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * The bars of the mobile signal: none without service, else the signal's level.
 */
public class SignalCalculator {

    private final TelephonyManager telephony;
    private final ServiceState serviceState;
    private final SignalStrength signalStrength;

    public SignalCalculator(TelephonyManager telephony, ServiceState serviceState, SignalStrength signalStrength) {
        this.telephony = telephony;
        this.serviceState = serviceState;
        this.signalStrength = signalStrength;
    }

    /**
     * @return 0 to 4.
     */
    public int compute() {
        // Emergency-only, out-of-service or powered-off radio, and any SIM state other than ready,
        // all give 0 bars.
        if (serviceState.getState() != ServiceState.STATE_IN_SERVICE || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return 0;
        }
        // Clamps the level into 0 to 4; for example, 5 gives 4 and -1 gives 0.
        return Math.min(4, Math.max(0, signalStrength.getLevel()));
    }
}
