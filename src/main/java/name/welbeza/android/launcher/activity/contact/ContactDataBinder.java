package name.welbeza.android.launcher.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.view.View;

import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;
import app.views.ViewFactory;

import cursor.ContactCursor;

import dial.DialIntentTask;

import name.welbeza.android.launcher.bigmessages.R;

import ui.NumberActionDialog;

/**
 * The view of one data row of a contact (a name, number, e-mail address, messenger address, note or
 * web page), at the cursor's current row.
 */
public class ContactDataBinder {

    private final Activity activity;
    private final ContactCursor row;

    public ContactDataBinder(Activity activity, Cursor cursor) {
        this.activity = activity;
        this.row = new ContactCursor(cursor);
    }

    private String mimeType() {
        return row.getString(StructuredName.MIMETYPE);
    }

    private String value() {
        return row.getString(Phone.NUMBER);
    }

    /**
     * @return The value, after its type ("Mobile: 123") where the row has one.
     */
    private String text() {
        final Resources resources = activity.getResources();
        final CharSequence type;
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType()) && row.hasValue(Phone.TYPE)) {
            type = Phone.getTypeLabel(resources, row.getInt(Phone.TYPE), row.getString(Phone.LABEL));
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType()) && row.hasValue(Email.TYPE)) {
            type = Email.getTypeLabel(resources, row.getInt(Email.TYPE), row.getString(Email.LABEL));
        } else if (Im.CONTENT_ITEM_TYPE.equals(mimeType()) && row.hasValue(Im.PROTOCOL)) {
            type = Im.getProtocolLabel(resources, row.getInt(Im.PROTOCOL), row.getString(Im.CUSTOM_PROTOCOL));
        } else {
            return value();
        }
        return type + ": " + value();
    }

    /**
     * A number is called, or offered to call or write to, as the settings say; an e-mail address gets
     * a new e-mail and a web page opens.
     */
    private View.OnClickListener action() {
        final String value = value();
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType())) {
            return v -> {
                if (new AppPreferences(activity).isContactDialInsteadShowPopup()) {
                    new DialIntentTask(activity, value).execute();
                } else {
                    new NumberActionDialog(activity, value, false).show();
                }
            };
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType())) {
            return v -> IntentLauncher.start(activity, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", value, null)));
        } else if (Website.CONTENT_ITEM_TYPE.equals(mimeType())) {
            return v -> IntentLauncher.openUrl(activity, Uri.parse(value).getScheme() == null ? "http://" + value : value);
        }
        return null;
    }

    /**
     * @param textOnly True for the text alone, false for a row that acts when tapped.
     */
    public View createView(boolean textOnly) {
        final boolean phone = Phone.CONTENT_ITEM_TYPE.equals(mimeType());
        return ViewFactory.createItem(activity, text(), phone && !textOnly ? activity.getDrawable(R.drawable.call) : null,
                textOnly ? null : action());
    }

    /**
     * @return True for a row of a kind shown here that has a value.
     */
    public boolean isVisible() {
        final String mimeType = mimeType();
        return !value().isEmpty() && (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)
                || Phone.CONTENT_ITEM_TYPE.equals(mimeType) || Email.CONTENT_ITEM_TYPE.equals(mimeType)
                || Im.CONTENT_ITEM_TYPE.equals(mimeType) || Note.CONTENT_ITEM_TYPE.equals(mimeType)
                || Website.CONTENT_ITEM_TYPE.equals(mimeType));
    }
}
