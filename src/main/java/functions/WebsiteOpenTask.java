package functions;

import app.prefs.ScreenPreferences;
import launcher.screen.WidgetScreen;
import app.startup2.DialogFacade;

/**
 * Shows the URL input dialog, prefilled with the text currently stored for this slot.
 */
class WebsiteOpenTask implements Runnable {

	final WebsiteItem item;
	final ScreenPreferences prefs;
	final int screenId;
	final int position;
	final WidgetScreen screen;

	WebsiteOpenTask(
			WebsiteItem item,
			ScreenPreferences prefs,
			int screenId,
			int position,
			WidgetScreen screen) {
		this.item = item;
		this.prefs = prefs;
		this.screenId = screenId;
		this.position = position;
		this.screen = screen;
	}

	@Override
	public void run() {
		// A slot that holds a website is prefilled with its stored URL, any other slot with its
		// name; both are read for the same screen and position that will be written.
		final String action = prefs.getActionName(screenId, position);
		String text = action != null && action.startsWith(WebsiteItem.keyFor(""))
				? FunctionKeys.read(action, 1) : prefs.getItemName(screenId, position);
		DialogFacade.createTextInputDialogText(
				item.activity,
				text,
				item.getHintRes(),
				new WebsiteUrlCallback(this));
	}

}
