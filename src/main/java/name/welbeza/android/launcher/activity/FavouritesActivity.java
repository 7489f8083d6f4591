/*
 * Runs the contact list with only starred contacts shown.
 */
package name.welbeza.android.launcher.activity;

import android.os.Bundle;

/**
 * Displays the favourite (starred) contacts.
 */
public class FavouritesActivity extends ContactsActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag already holds while the base class is created.
		favouritesOnly = true;
		super.onCreate(savedInstanceState);
	}
}
