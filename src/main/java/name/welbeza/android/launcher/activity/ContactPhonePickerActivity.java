package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;

import app.startup2.ClickListeners;

import cursor.ContactCursor;

/**
 * Shows a contact as ContactActivity does, and a tap on one of its numbers picks it: the result holds
 * the id of the number's data row as "mime_id".
 */
public class ContactPhonePickerActivity extends ContactActivity {

    @Override
    void onContactViewAdded(final View view, final Cursor cursor) {
        final ContactCursor row = new ContactCursor(cursor);
        if (Phone.CONTENT_ITEM_TYPE.equals(row.getString(Data.MIMETYPE))) {
            final String id = row.getString(Data._ID);
            ClickListeners.setClickListeners(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("mime_id", id));
                    finish();
                }
            });
        }
    }
}
