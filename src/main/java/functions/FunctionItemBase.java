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

	/**
	 * The tile says what this item does there, e.g. which app or web page it opens.
	 */
	@Override
	public String getName() {
		return getSummary();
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
