package functions;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import launcher.screen.WidgetScreen;

/**
 * An entry of the chooser that sets what a slot does: either its key is stored at once, or it
 * opens a picker whose result (or its own dialog) sets the slot.
 */
public interface ActionItem {

	String getTitle();

	default String getLabel() {
		return getTitle();
	}

	Drawable getIcon();

	default String getSummary() {
		return "";
	}

	/**
	 * The action stored for the slot when the entry needs no result.
	 */
	default String getKey() {
		return "";
	}

	default boolean isEnabled() {
		return true;
	}

	default boolean isWebLink() {
		return false;
	}

	/**
	 * False when choosing the entry stores its key at once; true when its picker or dialog sets
	 * the slot.
	 */
	default boolean needsResult() {
		return true;
	}

	/**
	 * Opens the entry's picker for the slot at position; requestCode is the entry's place in the
	 * chooser, and comes back with the result.
	 */
	default void openPicker(int position, int requestCode, WidgetScreen screen) {
	}

	/**
	 * @return The action (or, for an icon, the icon) that the picker's result gives the slot.
	 */
	default String onActivityResult(int requestCode, int resultCode, Intent data, int screenId, int position) {
		return getKey();
	}
}
