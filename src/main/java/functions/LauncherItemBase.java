package functions;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import launcher.screen.WidgetScreen;

/**
 * An item that is both a tile and a chooser entry whose picker or dialog gives the slot its key.
 */
public abstract class LauncherItemBase implements FunctionItem, ActionItem {

	@Override
	public abstract String getTitle();

	@Override
	public abstract Drawable getIcon();

	@Override
	public abstract void openPicker(int position, int requestCode, WidgetScreen screen);

	@Override
	public abstract String onActivityResult(int requestCode, int resultCode, Intent data, int screenId, int position);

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
}
