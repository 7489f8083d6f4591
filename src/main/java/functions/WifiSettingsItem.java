/*
 * Variant of the live-state Wi-Fi item whose click opens the system Wi-Fi settings panel instead
 * of switching Wi-Fi directly.
 */
package functions;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.navigation.IntentLauncher;

class WifiSettingsItem extends WifiStateItem {

	WifiSettingsItem(Activity activity) {
		super(activity);
	}

	@Override
	public void onClick(View view) {
		IntentLauncher.startActivity(activity, new Intent(Settings.Panel.ACTION_WIFI));
	}

}
