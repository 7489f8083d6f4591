package name.welbeza.android.launcher.activity.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Listens to location updates and stores coordinates in string.
 */
public class CoordinateListener implements LocationListener {

	private final Runnable callback;
	/**
	 * Null until the first location update has been handled.
	 */
	public String coordinates = null;

	public CoordinateListener(Runnable callback) {
		this.callback = callback;
	}

	/**
	 * @param coordinate
	 *            can be latitude or longitude
	 * @return String with dot as separator character
	 */
	private String formatCoordinate(double coordinate) {
		// Six decimals. A locale that writes a decimal comma gives "50,123456", which becomes
		// "50.123456".
		return String.format("%.6f", coordinate).replace(",", ".");
	}

	/**
	 * Stores the coordinates as "latitude,longitude" and runs the callback.
	 * 
	 * @param location
	 *            current location
	 */
	private void updateCoordinates(Location location) {
		final String lat = formatCoordinate(location.getLatitude());
		final String lon = formatCoordinate(location.getLongitude());
		// For example "50.123456,14.654321"; the comma here separates latitude and longitude.
		coordinates = lat + "," + lon;
		callback.run();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Any exception, including one thrown by the callback, is ignored.
		try {
			updateCoordinates(location);
		} catch (Exception ex) {

		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
