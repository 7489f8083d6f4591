package functions;

import android.app.Activity;
import android.content.Intent;

import app.prefs.AppNamePrefs;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * Opens the contacts app chosen in the settings, else the system's contacts app.
 */
public class ContactsAction extends ExternalAppItem {

	private static final String KEY = "functionality-contacts-application";

	public ContactsAction(Activity activity) {
		super(activity, KEY, R.string.item_contacts_application_title, R.drawable.contacts,
				Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS),
				new AppNamePrefs(activity).getContactsApplication());
	}

	/**
	 * The action that puts this item into a slot.
	 */
	public static String getDefault() {
		return KEY;
	}
}
