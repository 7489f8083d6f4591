package app.system;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * The battery level of a battery-changed broadcast.
 */
public abstract class BatteryLevelReader {

    /**
     * @return Percent, 0 when the broadcast gives no level.
     */
    public static int readLevel(Intent intent) {
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? level * 100 / scale : 0;
    }
}
