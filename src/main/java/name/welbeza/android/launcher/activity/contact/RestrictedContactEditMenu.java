/*
 * Builds the buttons that act on one contact. The item method makes each one through ViewFactory,
 * or returns null when its setting in AppPreferences hides it, so callers must skip null views.
 * Taps open this app's editor, the contacts app or the photo viewer, hand a PhotoCropper to
 * ContactEditActivity, toggle the star, pick a ringtone or delete the contact.
 */
package name.welbeza.android.launcher.activity.contact;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;

import app.contacts.ContactsHelper;
import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;
import app.settings.RingtonePickerDialog;
import app.startup2.DialogFacade;
import app.views.ViewFactory;

import name.welbeza.android.launcher.activity.ContactEditActivity;
import name.welbeza.android.launcher.activity.crop.PhotoCropper;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * The items that change a contact, each shown as far as the settings allow: on the contact's screen
 * (edit here, show or edit in the contacts app, show the photo) and in the editor (photo, favourite,
 * ringtone, delete). A hidden item is null.
 */
public class RestrictedContactEditMenu {

    private final Activity activity;
    private final String contactId;
    /**
     * Each item's setting is read when the item is built, not when it is tapped.
     */
    private final AppPreferences preferences;

    public RestrictedContactEditMenu(Activity activity, String contactId) {
        this.activity = activity;
        this.contactId = contactId;
        this.preferences = new AppPreferences(activity);
    }

    private Uri contactUri() {
        // The contact's row in the Contacts table, used both to view the contact and to write its
        // ringtone; for example, id 42 appends "42" as the last path segment of
        // Contacts.CONTENT_URI.
        return Uri.withAppendedPath(Contacts.CONTENT_URI, contactId);
    }

    private View item(boolean shown, int textId, int iconId, View.OnClickListener listener) {
        return shown ? ViewFactory.createButton(activity, textId, iconId, listener) : null;
    }

    public View editView() {
        return item(preferences.isContactDetailEdit(), R.string.contactMenuEdit, R.drawable.rename,
                v -> IntentLauncher.start(activity, ContactEditActivity.class, new Intent().putExtra("contact_id", contactId)));
    }

    public View systemView() {
        return item(preferences.isContactDetailSystem(), R.string.contactMenuSystem, R.drawable.contacts,
                v -> IntentLauncher.start(activity, new Intent(Intent.ACTION_VIEW, contactUri())));
    }

    public View systemEditView() {
        return item(preferences.isContactDetailSystemEdit(), R.string.contactMenuSystemEdit, R.drawable.settings,
                v -> IntentLauncher.editContact(activity, contactId));
    }

    public View photoView() {
        return item(true, R.string.contactMenuPhoto, R.drawable.change_icon,
                v -> IntentLauncher.start(activity, new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.withAppendedPath(contactUri(), Contacts.Photo.DISPLAY_PHOTO), "image/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)));
    }

    /**
     * A picture from the gallery (result 1) or the camera (result 2) becomes, once cropped, the photo.
     */
    public View createPhotoItem() {
        return item(true, R.string.contactEditPhoto, R.drawable.change_icon, v -> {
            // Each tap makes a new cropper. Storing it in the activity's cropHelper lets the
            // activity pass the results of request codes 1 and 2, and of the crop (3), to the same
            // object. Because of the cast, this item only works inside ContactEditActivity.
            final PhotoCropper cropper = new PhotoCropper(activity);
            ((ContactEditActivity) activity).cropHelper = cropper;
            DialogFacade.createViewsDialog(activity,
                    ViewFactory.createButton(activity, R.string.contactEditPhotoPick, R.drawable.screen, button -> {
                        // Both buttons close the choice dialog before they start the picker or the
                        // camera.
                        DialogFacade.dismissAll(activity);
                        cropper.pickImage(1);
                    }),
                    ViewFactory.createButton(activity, R.string.contactEditPhotoTake, R.drawable.change_icon, button -> {
                        DialogFacade.dismissAll(activity);
                        cropper.takePicture(2);
                    }));
        });
    }

    public View createFavouriteItem() {
        // The label is chosen from the starred state read when the item is built.
        final boolean starred = ContactsHelper.isStarred(contactId, activity.getContentResolver());
        return item(preferences.isContactShowSetStar(),
                starred ? R.string.contactEditFavouriteRemove : R.string.contactEditFavouriteAdd, R.drawable.favourites,
                v -> ContactsHelper.toggleStar(contactId, activity.getContentResolver()));
    }

    public View createRingtoneItem() {
        return item(true, R.string.contactEditRingtone, R.drawable.ringtone, v -> new RingtonePickerDialog(activity) {
            @Override
            protected int getRingtoneType() {
                return RingtoneManager.TYPE_RINGTONE;
            }

            @Override
            protected int getStreamType() {
                return AudioManager.STREAM_RING;
            }

            @Override
            protected int getDefaultButtonText() {
                return R.string.contactEditRingtoneDefault;
            }

            @Override
            protected Uri getCurrentUri(Activity activity) {
                // Uses the activity handed to this method rather than the field; an empty or
                // missing custom ringtone gives null, meaning the contact has none.
                final String ringtone = ContactsHelper.getContactById(contactId, activity.getContentResolver())
                        .getStringAndClose(Contacts.CUSTOM_RINGTONE);
                return TextUtils.isEmpty(ringtone) ? null : Uri.parse(ringtone);
            }

            @Override
            protected void saveRingtone(Uri ringtoneUri) {
                final ContentValues values = new ContentValues();
                // Null clears the contact's custom ringtone, so the contact rings with the default
                // again.
                values.put(Contacts.CUSTOM_RINGTONE, ringtoneUri == null ? null : ringtoneUri.toString());
                activity.getContentResolver().update(contactUri(), values, null, null);
            }
        }.show());
    }

    public View createDeleteItem() {
        return item(preferences.isContactDetailDelete(), R.string.contactEditDelete, R.drawable.delete,
                v -> DialogFacade.showConfirmDialog(activity, R.string.contactEditDeleteConfirm, (dialog, which) -> {
                    // The screen finishes after the delete attempt, whatever its outcome.
                    ContactsHelper.tryDeleteContact(contactId, activity.getContentResolver());
                    activity.finish();
                }));
    }
}
