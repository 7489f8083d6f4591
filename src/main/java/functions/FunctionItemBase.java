package functions;

import android.graphics.drawable.Drawable;

/**
 * An item that is both a tile and a chooser entry whose key is stored as soon as it is chosen.
 */
public abstract class FunctionItemBase implements FunctionItem, ActionItem {

	@Override
	public abstract String getTitle();

	@Override
	public abstract Drawable getIcon();

	@Override
	public abstract String getKey();

	@Override
	public String getName() {
		return getTitle();
	}

	@Override
	public String getSummary() {
		return getSubtitle();
	}

	@Override
	public Drawable getScreenIcon() {
		return getIcon();
	}

	@Override
	public boolean needsResult() {
		return false;
	}
}
