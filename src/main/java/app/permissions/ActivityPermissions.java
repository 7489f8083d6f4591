package app.permissions;

import android.content.Context;

import java.util.HashMap;

import config.AppConfig;

public abstract class ActivityPermissions {

    /**
     * Permissions for individual activities.
     */
    protected static final HashMap activityPermissions = new HashMap() {{
        put("CallLogActivity", Permissions.callPermissions);
        put("CallLogDetailActivity", Permissions.callPermissions);
        put("ContactActivity", Permissions.contactPermissions);
        put("ContactEditActivity", Permissions.contactPermissions);
        put("ContactPhonePickerActivity", Permissions.contactPermissions);
        put("ContactsActivity", Permissions.contactPermissions);
        put("ContactsPhonePickerActivity", Permissions.contactPermissions);
        put("ContactsPickerActivity", Permissions.contactPermissions);
        put("CropActivity", Permissions.storagePermissions);
        put("FavouritesActivity", Permissions.contactPermissions);
        put("MessageDetailActivity", Permissions.messagePermissions);
        put("MessagePopupActivity", Permissions.messagePermissions);
        put("MessagesActivity", AppConfig.getInstance().isMessagesDisabled() ? new String[0] : Permissions.messagePermissions);
        put("MessageThreadActivity", Permissions.messagePermissions);
        put("PhoneActivity", AppConfig.getInstance().isPhoneDisabled() ? new String[0] : Permissions.callPermissions);
        put("SosActivity", Permissions.phoneSmsPermissions);
    }};

    public static String[] getPermissions(Class clazz) {
        return activityPermissions.containsKey(clazz.getSimpleName()) ?
                (String[]) activityPermissions.get(clazz.getSimpleName()) :
                new String[0];
    }

    public static boolean hasPermissionsFor(Context context, Class activityClass) {
        return PermissionHelper.hasPermissions(context, getPermissions(activityClass));
    }
}
