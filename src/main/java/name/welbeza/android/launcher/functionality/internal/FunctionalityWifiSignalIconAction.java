/*
 * Keeps a Wi-Fi signal icon up to date. While resumed, the object is registered for Wi-Fi
 * network-state and RSSI broadcasts. Each broadcast reads the signal level on a background thread
 * and then sets the icon background and its description label on the UI thread. It reuses the
 * cellular bar images and descriptions from TelephonySignalIconAction and picks the primary or
 * secondary images by theme.
 */
package name.welbeza.android.launcher.functionality.internal;

import launcher.screen.ActionRegistry;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.view.View;

import functions.LifecycleAware;

import app.system.ReceiverRegistry;
import platform.WifiState;

import threads.ActivityHelper;

import app.prefs.AppPreferences;


import app.ui.DrawableUtils;

/**
 * A global Wi-Fi signal bar widget Action
 */
public class FunctionalityWifiSignalIconAction extends BroadcastReceiver implements LifecycleAware {

	private final Activity activity;
	/**
	 * Network state and signal strength change broadcasts trigger a refresh.
	 */
	private final IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	private View iconView;

	public FunctionalityWifiSignalIconAction(Activity activity) {
		this.activity = activity;
		// The RSSI action is added here, so the filter matches both actions before onResume
		// registers it.
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onResume() {
		// Registration in onResume and unregistration in onPause must stay paired, so broadcasts
		// reach the icon only between them.
		ReceiverRegistry.registerReceiver(activity, this, filter);
	}

	@Override
	public void setView(View iconView, int actionId, int functionalityId) {
		this.iconView = iconView;
	}

	@Override
	public void onPause() {
		ReceiverRegistry.unregisterReceiver(activity, this);
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		refreshSignal();
	}

	/**
	 * A single shared runnable that every broadcast schedules again. The level is read off the UI
	 * thread and the view update is posted back.
	 */
	private final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {

			final int level = new WifiState(activity).getLevel();

			ActivityHelper.runOnUiThread(activity, new Runnable() {
				@Override
				public void run() {
					showSignalIcon(level);
				}
			});
		}
	};

	private void refreshSignal() {
		ActivityHelper.runInBackground(updateRunnable);
	}

	private void showSignalIcon(int level) {
		final AppPreferences prefs = new AppPreferences(activity);
		// Reuses the cellular tables, so level must be 0 to 4. Any other value throws on the array
		// index. iconView must be set by setView before a broadcast arrives.
		final int[] cellIcons = (prefs.isThemeDefault()) ? TelephonySignalIconAction.cellIconsPrimary : TelephonySignalIconAction.cellIconsSecondary;
		app.startup2.DrawableUtils.setBackground(iconView,
				DrawableUtils.getDrawable(activity, cellIcons[level]));
		// The label uses the same index as the image; for example, level 3 registers the string of
		// cellDescriptions[3].
		ActionRegistry.registerLabel(activity, this,
				activity.getString(TelephonySignalIconAction.cellDescriptions[level]));
	}

	@Override
	public void onDestroy() {

	}
}
