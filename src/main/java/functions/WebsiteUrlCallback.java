/*
 * Text-dialog callback that saves the entered URL as the slot's website action, gives the slot a
 * short name, and rebinds the screen.
 */
package functions;

import app.dialogs.TextCallback;
import app.launcher.item.NamePreference;

class WebsiteUrlCallback implements TextCallback {

	final WebsiteOpenTask task;

	WebsiteUrlCallback(WebsiteOpenTask task) {
		this.task = task;
	}

	@Override
	public void onResult(String url) {
		task.prefs.setAction(task.screenId, task.position,
				WebsiteItem.keyFor(url));
		// item name is the URL without scheme and leading "www."
		task.prefs.setItemName(task.screenId, task.position, NamePreference.buildNameKey(url
				.toLowerCase()
				.replace("http://", "")
				.replace("https://", "")
				.replaceFirst("^www\\.", "")));
		task.screen.bindAllWidgets();
	}
}
