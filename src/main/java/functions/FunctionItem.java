package functions;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What one slot of a screen does: the texts and icon its tile shows, and what a tap on it does.
 * Items name some members in two ways (getDefaultIcon or getScreenIcon, onTap or onClick); each
 * pair leads to one member.
 */
public interface FunctionItem {

	/**
	 * The tile's label, unless the slot has a name of its own.
	 */
	String getName();

	default String getTitle() {
		return getName();
	}

	default String getSubtitle() {
		return "";
	}

	default String getSummary() {
		return getSubtitle();
	}

	/**
	 * What the tile says to a screen reader.
	 */
	default String getDetail() {
		return getName();
	}

	/**
	 * The icon of the tile on a home screen.
	 */
	default Drawable getDefaultIcon() {
		return getScreenIcon();
	}

	default Drawable getScreenIcon() {
		return null;
	}

	/**
	 * The icon of the item in a list, such as the chooser of actions.
	 */
	default Drawable getIcon() {
		return getDefaultIcon();
	}

	default void onTap(View view) {
		onClick(view);
	}

	default void onClick(View view) {
	}
}
