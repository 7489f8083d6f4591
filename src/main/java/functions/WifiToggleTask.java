/*
 * Background job that reads the Wi-Fi state and requests the opposite state. It then posts
 * WifiToggleDone with the state read before the change.
 */
package functions;

import android.view.View;

import platform.WifiState;

class WifiToggleTask implements Runnable {

	final WifiItem item;
	final View view;

	WifiToggleTask(WifiItem item, View view) {
		this.item = item;
		this.view = view;
	}

	@Override
	public void run() {
		boolean wifiEnabled = new WifiState(item.activity).isEnabled();
		new WifiState(item.activity).setEnabled(!wifiEnabled);
		item.activity.runOnUiThread(new WifiToggleDone(this, wifiEnabled));
	}

}
