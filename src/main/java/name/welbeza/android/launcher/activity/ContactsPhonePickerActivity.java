package name.welbeza.android.launcher.activity;

import android.content.Intent;

import app.navigation.IntentLauncher;

/**
 * Lets the user pick a contact and then one of its numbers; the result holds the id of the number's
 * data row as "mime_id".
 */
public class ContactsPhonePickerActivity extends ContactsActivity {

	@Override
	void openContact(final String id) {
		IntentLauncher.pickContactNumber(this, id, 1);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
