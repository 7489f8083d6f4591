package phone;

import android.content.Context;
import android.text.TextUtils;

import app.contacts.ContactsHelper;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * A number from the call log or an address. The call log holds "-1" for an unknown caller, "-2"
 * for a private one and "-3" for a payphone; such a number (or none) is shown by its label and
 * cannot be called.
 */
public class PhoneNumber {

    private final String number;

    public PhoneNumber(String number) {
        this.number = number;
    }

    public boolean hasLabel() {
        return TextUtils.isEmpty(number) || "-1".equals(number) || "-2".equals(number) || "-3".equals(number);
    }

    public String getLabel(Context context) {
        if ("-2".equals(number)) {
            return context.getString(R.string.numberPrivate);
        }
        if ("-3".equals(number)) {
            return context.getString(R.string.numberPayphone);
        }
        return context.getString(R.string.numberUnknown);
    }

    public boolean isValid() {
        return !hasLabel();
    }

    public boolean isNotCallable() {
        return hasLabel();
    }

    /**
     * @return true when a contact has this number.
     */
    public boolean isContact(Context context) {
        return !isNotCallable() && !TextUtils.isEmpty(ContactsHelper.getContactIdByPhone(number, context.getContentResolver()));
    }
}
