package name.welbeza.android.launcher.widget.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.contacts.ContactQueryFactory;
import app.contacts.ContactsHelper;
import app.startup2.ListItemStyles;
import app.views.ViewFactory;
import phone.PhoneNumber;

/**
 * The photo at the top of a contact's or a number's screen; with no photo the placeholder shows.
 */
public abstract class ContactPhotoViewFactory {

    public static View createPhotoView(String contactId, Activity activity) {
        final ImageView photo = new ImageView(activity);
        photo.setAdjustViewBounds(true);
        photo.setMaxHeight(ListItemStyles.dpToPx(160, activity));
        photo.setImageDrawable(ContactsHelper.loadContactDrawable(contactId, activity, true));
        return photo;
    }

    /**
     * The photo and the name of the contact that has the number, else the number.
     */
    public static View createHeaderView(String number, Activity activity) {
        final String contactId = ContactsHelper.getContactIdByPhone(number, activity.getContentResolver());
        String name = ContactQueryFactory.createContactQuery(activity).findName(number, activity.getContentResolver());
        if (TextUtils.isEmpty(name)) {
            final PhoneNumber phoneNumber = new PhoneNumber(number);
            name = phoneNumber.hasLabel() ? phoneNumber.getLabel(activity) : number;
        }
        final LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        header.addView(createPhotoView(TextUtils.isEmpty(contactId) ? null : contactId, activity));
        header.addView(ViewFactory.createTitle(activity, name));
        return header;
    }
}
