/*
 * Asks the system power service, through the activity given at construction, whether battery
 * optimizations are switched off for the package this activity belongs to.
 */
package app.system;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the system's battery saving leaves this app alone.
 */
public class BatteryOptimizer {

    private final Activity activity;

    public BatteryOptimizer(Activity activity) {
        this.activity = activity;
    }

    public boolean isIgnored() {
        final PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        return power.isIgnoringBatteryOptimizations(activity.getPackageName());
    }
}
