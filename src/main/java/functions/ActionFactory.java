/*
 * Turns a stored slot action into the FunctionItem that shows and runs it, choosing by the
 * action's first "|"-separated part. Items that need more than the kind get the whole action
 * string and read their own parts from it. The dialer, messaging and browser items are built by
 * public helpers, so they can also be made without an action string.
 */
package functions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.actions.AppsAction;
import app.actions.NoteAction;
import app.actions.SystemAction;
import app.prefs.AppNamePrefs;
import app.tiles.ContactsTile;
import app.tiles.FavouritesTile;
import app.tiles.RingtoneTile;
import app.tiles.SosTile;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * Makes the item that a stored action names; the first part of the action tells its kind.
 */
public abstract class ActionFactory {

	/**
	 * Nothing stored gives the placeholder; an action of no known kind gives UnknownItem.
	 */
	public static FunctionItem create(Activity activity, String action) {
		// FunctionKeys.read gives "" for a null action or an empty one, so an empty slot reaches
		// the placeholder case; "note|x" gives "note".
		final String kind = FunctionKeys.read(action, 0);
		switch (kind) {
			case "":
				return new PlaceholderAction(activity);
			case "none":
				return new EmptyItem(activity);
			case "functionality-contacts":
				return new ContactsTile(activity);
			case "functionality-starred":
				return new FavouritesTile(activity);
			case "functionality-sos":
				return new SosTile(activity);
			case "functionality-system-call-ringtone-picker":
				return new RingtoneTile(activity);
			case "functionality-screen-goto":
				// From here on, items given the action parse their data (screen, address, package,
				// shortcut, note) out of it, not only its kind.
				return new GotoScreenItem(activity, action);
			case "functionality-www":
				return new WebsiteItem(activity, action);
			case "functionality-wifi":
				// From Android 10 an app may no longer switch Wi-Fi; the tile opens its panel.
				return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new WifiSettingsItem(activity) : new WifiStateItem(activity);
			case "functionality-home":
				return new HomeAction(activity);
			case "functionality-contacts-application":
				return new ContactsAction(activity);
			case "functionality-dialer":
				return createDialerItem(activity);
			case "functionality-messaging":
				return createMessagingItem(activity);
			case "functionality-browser":
				return createBrowserItem(activity);
			case "application":
				return new AppsAction(activity, action);
			case "shortcut":
				return new ShortcutItem(activity, action);
			case "note":
				return new NoteAction(activity, action);
			default:
				// An unknown kind still gets an item, so a slot is never left with null and the
				// screen can still draw it.
				return new UnknownItem();
		}
	}

	public static FunctionItemBase createDialerItem(Activity activity) {
		// The dialer opens the app saved in AppNamePrefs; when none is saved, ExternalAppItem
		// falls back to the plain ACTION_DIAL intent.
		return new ExternalAppItem(activity, "functionality-dialer", R.string.item_dialer_title, R.drawable.dialer,
				new Intent(Intent.ACTION_DIAL), new AppNamePrefs(activity).getDialerApplication());
	}

	public static FunctionItemBase createMessagingItem(Activity activity) {
		// makeMainSelectorActivity asks the system for the main activity of the app in the
		// messaging category, used when no messaging app is saved.
		return new ExternalAppItem(activity, "functionality-messaging", R.string.item_messaging_title, R.drawable.messages,
				Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING),
				new AppNamePrefs(activity).getMessageMmsApplication());
	}

	public static FunctionItemBase createBrowserItem(Activity activity) {
		// The browser has no app setting, so the null package always leaves the choice to the
		// system's browser selector.
		return new ExternalAppItem(activity, "functionality-browser", R.string.item_browser_title, R.drawable.web,
				Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER), null);
	}
}
