/*
 * Wraps a layout key: buildLayoutKey makes a predefined layout key from a name, and getLayoutName
 * reads that name back as the key's third part.
 */
package app.launcher.item;

import android.app.Activity;

import functions.FunctionKeys;

public class LayoutSource {

	protected final Activity activity;
	protected final String key;
	protected final int position;

	public LayoutSource(Activity activity, String key, int position) {
		this.activity = activity;
		this.key = key;
		this.position = position;
	}

	public static String buildLayoutKey(String layout) {
		return FunctionKeys.buildKey("data-layout", "predefined", layout);
	}

	public String getLayoutName() {
		return FunctionKeys.parsePart(key, 2);
	}
}
