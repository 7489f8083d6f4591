package name.welbeza.android.launcher.activity;

import android.content.Intent;

import app.navigation.IntentLauncher;

/**
 * Lists the contacts as ContactsActivity does; a tap on one lets the user pick one of its numbers, which is
 * the result ("mime_id", as ContactPhonePickerActivity gives it).
 */
public class ContactsPhonePickerActivity extends ContactsActivity {

	@Override
	void openContact(final String id) {
		IntentLauncher.pickContactNumber(this, id, 1);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
