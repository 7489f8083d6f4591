package name.welbeza.android.launcher.activity;

import android.content.Intent;

/**
 * Lets the user pick a contact; the result holds its id as "contact_id".
 */
public class ContactsPickerActivity extends ContactsActivity {

	@Override
	void openContact(final String id) {
		setResult(RESULT_OK, new Intent().putExtra("contact_id", id));
		finish();
	}
}
