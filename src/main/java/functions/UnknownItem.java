/*
 * Fallback function that shows "UNKNOWN" as its name, subtitle and summary. It has a null screen
 * icon and ignores clicks.
 */
package functions;

import android.graphics.drawable.Drawable;
import android.view.View;

public class UnknownItem implements FunctionItem {

	@Override
	public String getSummary() {
		return getSubtitle();
	}

	@Override
	public Drawable getScreenIcon() {
		return null;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public String getName() {
		return getSubtitle();
	}

	@Override
	public String getSubtitle() {
		return "UNKNOWN";
	}

}
