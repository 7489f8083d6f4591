/*
 * Function that toggles Wi-Fi from a slot. Its screen icon and subtitle read the live state
 * through WifiState each time they are requested. A click hands the switch to WifiToggleTask on a
 * background thread, which later updates the clicked view and shows a toast.
 */
package functions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.DrawableUtils;
import platform.WifiState;
import res.DrawableConstants;
import name.welbeza.android.launcher.bigmessages.R;
import threads.ActivityHelper;

public class WifiItem extends FunctionItemBase {

	protected final Activity activity;

	WifiItem(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.item_wifi_toggle_title);
	}

	/**
	 * Picks the on or off icon; subclasses and WifiToggleDone share it.
	 */
	protected Drawable iconFor(boolean wifiEnabled) {
		return DrawableUtils.getDrawable(activity, wifiEnabled ? DrawableConstants.wifiOn : DrawableConstants.wifiOff);
	}

	@Override
	public Drawable getIcon() {
		return DrawableUtils.getDrawable(activity, DrawableConstants.wifi);
	}

	@Override
	public String getKey() {
		return "functionality-wifi";
	}
	
	@Override
	public Drawable getScreenIcon() {
		return iconFor(new WifiState(activity).isEnabled());
	}

	@Override
	public void onClick(View view) {
		ActivityHelper.runInBackground(activity, new WifiToggleTask(this, view));		
	}

	@Override
	public String getSubtitle() {
		return activity.getString(new WifiState(activity).isEnabled() ? R.string.item_wifi_toggle_on : R.string.item_wifi_toggle_off);
	}

}
