package name.welbeza.android.launcher.activity;

import android.content.Intent;

/**
 * Lists the contacts as ContactsActivity does; a tap on one picks it: the result holds its id as
 * "contact_id".
 */
public class ContactsPickerActivity extends ContactsActivity {

	@Override
	void openContact(final String id) {
		setResult(RESULT_OK, new Intent().putExtra("contact_id", id));
		finish();
	}
}
