package app.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;

import app.launcher.LauncherIntents;
import app.permissions.PermissionHelper;
import app.prefs.AppPreferences;
import app.startup2.Toasts;

import name.welbeza.android.launcher.activity.ContactActivity;
import name.welbeza.android.launcher.activity.ContactPhonePickerActivity;
import name.welbeza.android.launcher.activity.PreferencesApplicationActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * Starts activities, web pages and system screens. A target that nothing on the device handles is
 * skipped.
 */
public abstract class IntentLauncher {

    public static void start(Context context, Intent intent) {
        // Started from outside an activity, the target needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing handles this intent
        }
    }

    public static void start(Context context, Class<?> activityClass) {
        start(context, new Intent(context, activityClass));
    }

    public static void start(Context context, Class<?> activityClass, Intent intent) {
        start(context, intent.setClass(context, activityClass));
    }

    /**
     * Opens the URL in the app that views it, for example the browser or the store.
     */
    public static void start(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Nothing handles this intent
        }
    }

    public static void startForResult(Activity activity, Class<?> activityClass, int requestCode) {
        startForResult(activity, new Intent(activity, activityClass), requestCode);
    }

    /**
     * The intent is sent to the given class; with a null class it is sent as it is, so that
     * another app may answer it.
     */
    public static void startForResult(Activity activity, Class<?> activityClass, Intent intent, int requestCode) {
        startForResult(activity, activityClass == null ? intent : new Intent(intent).setClass(activity, activityClass), requestCode);
    }

    /**
     * @return The launch intent of an installed app, or null; a sibling app's carries the settings.
     */
    public static Intent buildIntent(Context context, String packageName) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent == null ? null : LauncherIntents.wrapIntent(context, packageName, intent);
    }

    /**
     * @param packageName A package, or an activity as "package/activity" (the app picker's answer).
     */
    public static void launchPackage(Context context, String packageName) {
        final ComponentName component = ComponentName.unflattenFromString(packageName);
        final Intent intent = buildIntent(context, component == null ? packageName : component.getPackageName());
        if (intent != null) {
            start(context, component == null ? intent : intent.setComponent(component));
        }
    }

    /**
     * A number on the list of blocked numbers to call is not called; a toast says so.
     */
    public static void callNumber(Context context, String number) {
        if (AppPreferences.containsNumber(new AppPreferences(context).getPhoneCallFilterOutgoingBlockList(), number)) {
            Toasts.showAutoToastRes(context, R.string.callBlocked);
        } else {
            start(context, new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)));
        }
    }

    /**
     * Opens a new message to the number, with the body filled in.
     */
    public static void sendMessage(Context context, String number, String body) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)).putExtra("sms_body", body));
    }

    /**
     * Opens the settings of this app through PreferencesApplicationActivity, which asks for the
     * settings password first when that is set.
     */
    public static void openSettings(Context context) {
        start(context, new Intent(context, PreferencesApplicationActivity.class));
    }

    public static void openDefaultApps(Context context) {
        start(context, new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
    }

    public static void openCallSettings(Context context) {
        start(context, new Intent(TelecomManager.ACTION_SHOW_CALL_SETTINGS));
    }

    /**
     * Opens the system page of this app, where its permissions are shown and granted.
     */
    public static void openInfo(Context context) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void launch(Context context, Intent intent) {
        start(context, intent);
    }

    /**
     * Opens a screen once the permissions that ActivityPermissions lists for it are held.
     */
    public static void launchActivity(final Context context, final Class<?> activityClass) {
        PermissionHelper.runForActivity(context, activityClass, new Runnable() {
            @Override
            public void run() {
                start(context, activityClass);
            }
        });
    }

    public static void startActivity(Context context, Intent intent) {
        start(context, intent);
    }

    public static void openUrl(Context context, String url) {
        start(context, url);
    }

    public static void launchUri(Context context, String uri) {
        start(context, uri);
    }

    /**
     * Opens the contact's details in this app.
     */
    public static void openContact(Context context, String contactId) {
        start(context, ContactActivity.class, new Intent().putExtra("contact_id", contactId));
    }

    /**
     * Lets the user pick one of the contact's numbers; the result holds the id of its data row as "mime_id".
     */
    public static void pickContactNumber(Activity activity, String contactId, int requestCode) {
        startForResult(activity, ContactPhonePickerActivity.class, new Intent().putExtra("contact_id", contactId),
                requestCode);
    }

    /**
     * The system's editor of a new contact.
     */
    public static void insertContact(Context context) {
        start(context, new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
    }

    public static void insertContactWithPhone(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                .putExtra(ContactsContract.Intents.Insert.PHONE, phone));
    }

    /**
     * The system's editor of the contact.
     */
    public static void editContact(Context context, String contactId) {
        start(context, new Intent(Intent.ACTION_EDIT, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
    }
}
