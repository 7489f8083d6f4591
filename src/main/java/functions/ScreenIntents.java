/*
 * Builds the intent that opens ScreenActivity on a given screen.
 */
package functions;

import android.app.Activity;
import android.content.Intent;

import name.welbeza.android.launcher.activity.ScreenActivity;

/**
 * Intents that show a screen.
 */
public abstract class ScreenIntents {

	public static Intent forScreen(Activity activity, int screenId) {
		// The id goes under "screen_id", the extra read back elsewhere, such as in
		// ShortcutItem.openPicker with 0 as default.
		return new Intent(activity, ScreenActivity.class).putExtra("screen_id", screenId);
	}
}
