package name.welbeza.android.launcher.activity.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.startup2.DialogFacade;
import app.startup2.DialogInputs;
import app.views.ViewFactory;

/**
 * A row of the contact editor that edits one number: a tap asks for the number and writes it.
 */
public class ContactFieldEditor {

    private final Activity activity;
    private final String mimeType;
    private final String column;
    private final String contactId;
    private final String rowId;
    private final String value;
    private final int type;

    /**
     * @param rowId The row to edit; "" adds a row, and then the value is the row's label.
     * @param type  The type of number that the row holds, named above the field.
     */
    public ContactFieldEditor(Activity activity, String mimeType, String column, String contactId, String rowId,
                              String value, int type) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.column = column;
        this.contactId = contactId;
        this.rowId = rowId;
        this.value = value;
        this.type = type;
    }

    /**
     * Asks for the number, the present one filled in; OK writes it.
     */
    private void edit() {
        final Dialog dialog = DialogFacade.createTextInputDialogWithViews(activity,
                Phone.getTypeLabel(activity.getResources(), type, "").toString(), 0,
                input -> new ContactDataWriter(activity.getContentResolver(), contactId, mimeType, rowId, column,
                        input.trim(), true) {
                    @Override
                    Uri insert(ContentValues values) {
                        values.put(Phone.TYPE, type);
                        return super.insert(values);
                    }
                }.write());
        DialogInputs.setEditTextInputType(dialog, InputType.TYPE_CLASS_PHONE);
        if (!TextUtils.isEmpty(rowId)) {
            ((EditText) dialog.findViewById(android.R.id.edit)).setText(value);
        }
    }

    public TextView createView() {
        return ViewFactory.createItem(activity, value, null, v -> edit());
    }
}
