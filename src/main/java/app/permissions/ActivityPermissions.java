/*
 * Maps activity classes to the runtime permissions each one needs, in a table built once when the
 * class loads, and checks whether a context holds them. The message and phone screens map to no
 * permissions when their feature is disabled in AppConfig, and a class missing from the table
 * needs none.
 */
package app.permissions;

import android.content.Context;

import java.util.HashMap;

import config.AppConfig;

import name.welbeza.android.launcher.activity.CallLogActivity;
import name.welbeza.android.launcher.activity.CallLogDetailActivity;
import name.welbeza.android.launcher.activity.ContactActivity;
import name.welbeza.android.launcher.activity.ContactEditActivity;
import name.welbeza.android.launcher.activity.ContactPhonePickerActivity;
import name.welbeza.android.launcher.activity.ContactsActivity;
import name.welbeza.android.launcher.activity.ContactsPhonePickerActivity;
import name.welbeza.android.launcher.activity.ContactsPickerActivity;
import name.welbeza.android.launcher.activity.CropActivity;
import name.welbeza.android.launcher.activity.FavouritesActivity;
import name.welbeza.android.launcher.activity.MessageDetailActivity;
import name.welbeza.android.launcher.activity.MessagePopupActivity;
import name.welbeza.android.launcher.activity.MessageThreadActivity;
import name.welbeza.android.launcher.activity.MessagesActivity;
import name.welbeza.android.launcher.activity.PhoneActivity;
import name.welbeza.android.launcher.activity.SosActivity;

public abstract class ActivityPermissions {

    /**
     * Permissions for individual activities.
     */
    protected static final HashMap activityPermissions = new HashMap() {{
        put(CallLogActivity.class, Permissions.callPermissions);
        put(CallLogDetailActivity.class, Permissions.callPermissions);
        put(ContactActivity.class, Permissions.contactPermissions);
        put(ContactEditActivity.class, Permissions.contactPermissions);
        put(ContactPhonePickerActivity.class, Permissions.contactPermissions);
        put(ContactsActivity.class, Permissions.contactPermissions);
        put(ContactsPhonePickerActivity.class, Permissions.contactPermissions);
        put(ContactsPickerActivity.class, Permissions.contactPermissions);
        put(CropActivity.class, Permissions.storagePermissions);
        put(FavouritesActivity.class, Permissions.contactPermissions);
        put(MessageDetailActivity.class, Permissions.messagePermissions);
        put(MessagePopupActivity.class, Permissions.messagePermissions);
        // The config is read only once, during class initialization, so a later change to the
        // messages or phone setting does not reach this table.
        put(MessagesActivity.class, AppConfig.getInstance().isMessagesDisabled() ? new String[0] : Permissions.messagePermissions);
        put(MessageThreadActivity.class, Permissions.messagePermissions);
        put(PhoneActivity.class, AppConfig.getInstance().isPhoneDisabled() ? new String[0] : Permissions.callPermissions);
        // The SOS screen uses the phone and SMS set, which can include SEND_SMS even when messages
        // are disabled.
        put(SosActivity.class, Permissions.phoneSmsPermissions);
    }};

    public static String[] getPermissions(Class clazz) {
        // Lookup is by exact class, so a subclass of a listed activity gets an empty array.
        return activityPermissions.containsKey(clazz) ?
                (String[]) activityPermissions.get(clazz) :
                new String[0];
    }

    public static boolean hasPermissionsFor(Context context, Class activityClass) {
        // An unlisted class yields an empty array, which hasPermissions reports as granted because
        // its loop finds nothing to reject.
        return PermissionHelper.hasPermissions(context, getPermissions(activityClass));
    }
}
