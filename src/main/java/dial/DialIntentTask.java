package dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;

/**
 * Dials a typed number. An empty number dials nothing. An emergency number goes as the
 * dialerEmergencyNumberAction setting says: called at once, shown in a dialer, or shown in the
 * default dialer.
 */
public class DialIntentTask {

    private final Activity activity;
    private final String number;

    public DialIntentTask(Activity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    private boolean isEmergencyNumber() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).isEmergencyNumber(number);
            }
            return PhoneNumberUtils.isEmergencyNumber(number);
        } catch (RuntimeException e) {
            // No telephony on this device
            return false;
        }
    }

    public void execute() {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        final AppPreferences preferences = new AppPreferences(activity);
        if (!isEmergencyNumber() || preferences.isDialerEmergencyActionCall()) {
            IntentLauncher.callNumber(activity, number);
            return;
        }
        final Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        if (preferences.isDialerEmergencyActionDefaultDialer()) {
            dial.setPackage(((TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE)).getDefaultDialerPackage());
        }
        IntentLauncher.start(activity, dial);
    }
}
