/*
 * Background source that is never available and has no preview, and its key names no background.
 * Bitmap loading and applyTo come unchanged from the base class.
 */
package app.launcher.item;

import android.app.Activity;
import android.graphics.Bitmap;

import functions.FunctionKeys;

public class EmptyBackgroundSource extends BackgroundSource {

	public EmptyBackgroundSource(Activity activity, String key, int position) {
		super(activity, key, position);
	}

	@Override
	public String getBackgroundKey() {
		return FunctionKeys.buildKey("data-background", "none");
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public Bitmap loadPreview() {
		return null;
	}

}
