/*
 * Wi-Fi item whose slot icon follows the network state. While resumed, it listens to
 * ConnectivityManager for Wi-Fi networks. Each availability, loss or capability change, and
 * onCreate, reads the state on a background thread and applies the matching icon on the UI thread
 * to the view from setView. onResume registers the callback and onPause unregisters it, so the two
 * must stay paired.
 */
package functions;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.view.View;

import platform.WifiState;
import threads.ActivityHelper;
import app.startup2.ButtonStyles;

class WifiStateItem extends WifiItem implements LifecycleAware  {

	private View view;
	/**
	 * One request shared by all instances, matching any network with Wi-Fi transport.
	 */
	private final static NetworkRequest wifiRequest = new NetworkRequest.Builder()
			.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
			.build();
	private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
		@Override
		public void onAvailable(Network network) {
			refreshState();
		}

		@Override
		public void onLost(Network network) {
			refreshState();
		}

		@Override
		public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
			refreshState();
		}
	};


	WifiStateItem(Activity activity) {
		super(activity);
	}

	private ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public void setView(View view, int screenId, int slot) {
		// Icon refreshes target this view, so attach it before onCreate or before events arrive.
		this.view = view;
	}

	@Override
	public void onCreate() {
		refreshState();
	}

	@Override
	public void onDestroy() {
	}

	private void applyIcon(Drawable drawable) {
		ButtonStyles.applyIcon(view, drawable);
	}

	private void refreshIcon() {
		final Drawable drawable = iconFor(new WifiState(activity).isEnabled());
		// The state is read off the UI thread; only applying the drawable is posted to the UI
		// thread.
		ActivityHelper.runOnUiThread(activity, () -> applyIcon(drawable));
	}

	private void refreshState() {
		ActivityHelper.runInBackground(activity, () -> refreshIcon());
	}

	@Override
	public void onResume() {
		getConnectivityManager().registerNetworkCallback(wifiRequest, networkCallback);
	}

	@Override
	public void onPause() {
		getConnectivityManager().unregisterNetworkCallback(networkCallback);
	}
}
