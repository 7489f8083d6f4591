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
	final WidgetScreen callback;

	WebsiteOpenTask(
			WebsiteItem item,
			ScreenPreferences prefs,
			int screenId,
			int position,
			WidgetScreen callback) {
		this.item = item;
		this.prefs = prefs;
		this.screenId = screenId;
		this.position = position;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The prefill is read through getNotificationText for the same screen and position that
		// will be written.
		String url = prefs.getNotificationText(screenId, position);
		DialogFacade.createChoiceDialogText(
				item.activity,
				url,
				item.getHintRes(),
				new WebsiteUrlCallback(this));
	}

}
