package platform;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi: on or off, and the strength of its connection.
 */
public class WifiState {

    private final WifiManager wifi;

    public WifiState(Activity activity) {
        wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isEnabled() {
        return wifi.isWifiEnabled();
    }

    /**
     * From Android 10 the system ignores this unless the app is a system app.
     */
    public void setEnabled(boolean enabled) {
        wifi.setWifiEnabled(enabled);
    }

    /**
     * @return 0 (none) to 4 bars.
     */
    public int getLevel() {
        return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
    }
}
