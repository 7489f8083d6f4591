package app.startup2;

import android.app.Dialog;
import android.widget.EditText;

/**
 * Typical editable dialog components
 */
public abstract class DialogInputs {

    /**
     * Sets data entry mode for the dialog
     * @param dialog Dialog containing edittext
     * @param inputType Input type as in android.text.InputType
     */
    public static void setEditTextInputType(Dialog dialog, int inputType) {
        // android.R.id.edit is the edit field of EditTextPreference dialogs. Dialogs without it
        // are left unchanged.
        EditText editText = dialog.findViewById(android.R.id.edit);
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }

}
