package name.welbeza.android.launcher.activity.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.Looper;

import app.prefs.AppPreferences;

/**
 * Helper for GPS-sampling.
 */
public class LocationHelper {

	private static LocationManager getLocationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private static void requestNetworkAndGps(Context context, LocationListener locationListener) {
		requestProviderUpdates(context, LocationManager.NETWORK_PROVIDER, locationListener);
		requestProviderUpdates(context, LocationManager.GPS_PROVIDER, locationListener);
	}

	/**
	 * Adds given component to location callback of the given provider, if the provider exists.
	 * 
	 * @param context
	 *            Provides access to system location services
	 */
    @SuppressLint("MissingPermission")
	private static void requestProviderUpdates(Context context, String provider, LocationListener locationListener) {
		// Any exception, including a SecurityException when location permission is missing, is
		// ignored, and no updates are requested.
		try {
			// A provider that the device does not have is skipped without any error.
			if (!getLocationManager(context).getAllProviders().contains(provider))
				return;
			// Each provider gets its own looper thread, so location callbacks run off the main
			// thread.
			final HandlerThread thread = new HandlerThread(LocationHelper.class.getName());
			thread.start();
			final Looper looper = thread.getLooper();
			// A zero time and a zero distance request every update the provider delivers.
			getLocationManager(context).requestLocationUpdates(provider, 0, 0, locationListener, looper);
		} catch (Exception e) {
		}
	}

	/**
	 * Starts network and GPS location updates when enabled in preferences.
	 * 
	 * @param context
	 *            Provides access to system location services and preferences
	 */
	public static void startLocationUpdates(Context context, LocationListener locationListener) {
		// Does nothing unless the SOS SMS location preference is on.
		if (new AppPreferences(context).isSosSmsGsmLocation()) {
			requestNetworkAndGps(context, locationListener);
		}
	}

	/**
	 * Removes given component from location callback.
	 */
	public static void stopLocationUpdates(Context context, LocationListener locationListener) {
		try {
			// Unregisters the listener from all providers; any failure is ignored.
			getLocationManager(context).removeUpdates(locationListener);
		} catch (Exception e) {
		}
	}
}
