/*
 * Shows a cellular signal bar icon for a launcher action. While resumed, a PhoneStateListener
 * receives service-state and signal-strength updates. Once both have arrived, each update computes
 * a level with SignalCalculator on a background thread, then sets the matching bar image and
 * description on the UI thread. The three static five-entry tables are indexed by that level and
 * shared with FunctionalityWifiSignalIconAction. Listening starts in onResume and stops in
 * onPause, both through background calls to TelephonyManager.listen.
 */
package name.welbeza.android.launcher.functionality.internal;

import launcher.screen.ActionRegistry;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;

import app.res.ImageIds;
import app.res.ResourceIds;

import signal.SignalCalculator;

import functions.LifecycleAware;


import app.ui.DrawableUtils;

import threads.ActivityHelper;

import app.prefs.AppPreferences;

/**
 * A global telephone signal bar widget Action
 *
 */
public class TelephonySignalIconAction implements LifecycleAware {

	private final Activity activity;
	private View iconView;

	/**
	 * One entry per bar count from 0 to 4. The level is the index, so this table, the secondary
	 * images and the descriptions must keep the same length and order.
	 */
	static final int[] cellIconsPrimary = new int[]{
			ImageIds.ic_cellularbars_0,
			ImageIds.ic_cellularbars_1,
			ImageIds.ic_cellularbars_2,
			ImageIds.ic_cellularbars_3,
			ImageIds.ic_cellularbars_4};

	static final int[] cellIconsSecondary = new int[]{
			ImageIds.ic_cellularbars_0p,
			ImageIds.ic_cellularbars_1p,
			ImageIds.ic_cellularbars_2p,
			ImageIds.ic_cellularbars_3p,
			ImageIds.ic_cellularbars_4p};

	static final int[] cellDescriptions = new int[]{
			ResourceIds.cellBar0,
			ResourceIds.cellBar1,
			ResourceIds.cellBar2,
			ResourceIds.cellBar3,
			ResourceIds.cellBar4};

	/**
	 * Holds the latest service state and signal strength from two separate callbacks; both must be
	 * non-null before an icon is computed.
	 */
	private final PhoneStateListener signalListener = new PhoneStateListener() {

		private ServiceState serviceState;
		private SignalStrength signalStrength;


		private void updateIcon(final int level) {
			// Throws if setView has not been called yet. The caller swallows that.
			final AppPreferences prefs = new AppPreferences(iconView.getContext());
			// The default theme uses the primary images; any other theme uses the secondary ones.
			final int[] cellIcons = (prefs.isThemeDefault()) ? TelephonySignalIconAction.cellIconsPrimary : TelephonySignalIconAction.cellIconsSecondary;
			app.startup2.DrawableUtils.setBackground(iconView,
					DrawableUtils.getDrawable(activity,
							cellIcons[level]));
			ActionRegistry.registerLabel(activity, TelephonySignalIconAction.this,
					activity.getString(cellDescriptions[level]));
		}

		private void refreshIcon() {
			// Skips the update until each callback has fired at least once, and also when no
			// telephony service was obtained.
			if ((telephony != null) && (serviceState != null) && (signalStrength != null)) {
				ActivityHelper.runInBackground(new Runnable() {
					@Override
					public void run() {
						// The listener fields are read when the task runs, not when it was queued,
						// so a newer callback may already have replaced them.
						final int level = new SignalCalculator(telephony, serviceState, signalStrength).compute();
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Any failure, including a level outside 0 to 4, is dropped and
								// the icon keeps its previous image.
								try {
									updateIcon(level);
								} catch (Exception e) {
									// Ignore
								}
							}

						});
					}
				});
			}
		}

		@Override
		public void onServiceStateChanged(final ServiceState serviceState) {
			this.serviceState = serviceState;
			refreshIcon();
			super.onServiceStateChanged(serviceState);
		}

		@Override
		public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
			this.signalStrength = signalStrength;
			refreshIcon();
			super.onSignalStrengthsChanged(signalStrength);
		}

	};
	/**
	 * Null when the system has no telephony service; both refreshIcon and listen check for that
	 * before using it.
	 */
	private final TelephonyManager telephony;

	public TelephonySignalIconAction(Activity activity) {
		this.activity = activity;
		telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onResume() {
		// Both event types are needed because refreshIcon waits for a value from each of them.
		listen(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
	}

	@Override
	public void setView(View iconView, int actionId, int functionalityId) {
		this.iconView = iconView;
	}

	@Override
	public void onPause() {
		listen(PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * The listen call is made off the UI thread; onPause passes LISTEN_NONE through the same path
	 * to detach the listener.
	 */
	private void listen(final int events) {
		ActivityHelper.runInBackground(new Runnable() {
			@Override
			public void run() {
				if (telephony != null) {
					telephony.listen(signalListener, events);
				}
			}
		});
	}

	@Override
	public void onDestroy() {

	}
}
