/*
 * Runs on the UI thread after a toggle. It shows the icon for the new state on the clicked view
 * and a toast naming that state.
 */
package functions;

import name.welbeza.android.launcher.bigmessages.R;
import app.startup2.ButtonStyles;
import app.startup2.Toasts;

class WifiToggleDone implements Runnable {

	final WifiToggleTask task;
	final boolean wifiEnabled;

	WifiToggleDone(WifiToggleTask task, boolean wifiEnabled) {
		this.task = task;
		this.wifiEnabled = wifiEnabled;
	}

	@Override
	public void run() {
		// The icon is inverted from the stored value; for example, false shows the on icon.
		ButtonStyles.applyIcon(task.view, task.item.iconFor(!wifiEnabled));
		// wifiEnabled is the state before the toggle
		Toasts.showToastRes(task.item.activity, wifiEnabled ? R.string.item_wifi_switched_off : R.string.item_wifi_switched_on);
	}

}
