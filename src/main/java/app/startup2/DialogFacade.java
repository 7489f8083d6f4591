package app.startup2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.dialogs.DialogManager;
import app.dialogs.TextCallback;

/**
 * Static access to the shared dialog manager
 */
public abstract class DialogFacade {

    /**
     * One DialogManager is shared by every caller and lives as long as this class.
     */
    private static final DialogManager dialogs = new DialogManager();

    /**
     * @return Activity the dialogs are attached to
     */
    public static Activity currentActivity() {
        return dialogs.currentActivity();
    }

    /**
     * @return Current dialog instance.
     */
    public static Dialog currentDialog() {
        return dialogs.currentDialog();
    }

    /**
     * Closes dialog currently opened
     */
    public static void dismissAll(Context context) {
        // The context argument is ignored. Every dialog of the shared manager is dismissed.
        dialogs.dismissAll();
    }

    /**
     * Sets currently opened activity.
     *
     * @param activity Activity to set
     */
    public static void attachActivity(Activity activity) {
        // Most methods here ignore their context argument, so this is the only activity handed to
        // the manager.
        dialogs.attachActivity(activity);
    }

    /**
     * Creates dialog showing the views provided
     *
     * @param context Current context
     * @param position Position passed on to the dialog
     * @param views   Views to show
     */
    public static Dialog createViewDialog(Context context, int position, View... views) {
        // Only the position and the views reach the manager; context is unused. NumberGridPicker
        // passes the selected value plus one here.
        return dialogs.createViewDialog(position, views);
    }

    /**
     * Creates dialog based on preferences provided
     *
     * @param context           Current context
     * @param prefKey           Preference key
     * @param entriesId         Labels of the choices (string array)
     * @param entryValuesId     Values of the choices (string array)
     * @param onPreferenceChange Selection listener
     */
    public static Dialog createPreferenceDialog(
            Context context,
            String prefKey,
            int entriesId,
            int entryValuesId,
            Preference.OnPreferenceChangeListener onPreferenceChange) {
        // One of the few calls that pass the context on to the manager.
        return dialogs.createPreferenceDialog(context, prefKey, entriesId, entryValuesId, onPreferenceChange);
    }

    public static Dialog createListPreferenceDialog(
            Context context,
            String prefKey,
            String title,
            CharSequence[] labels,
            CharSequence[] values,
            Preference.OnPreferenceChangeListener onPreferenceChange) {
        // Context is passed on here as well. The stored value under prefKey is the one marked.
        return dialogs.createListPreferenceDialog(context, prefKey, title, labels, values, onPreferenceChange);
    }

    public static Dialog showListPreferenceDialog(
            Activity activity,
            String value,
            String title,
            CharSequence[] labels,
            CharSequence[] values,
            Preference.OnPreferenceChangeListener onPreferenceChange) {
        // Nothing is stored here: the listener alone takes the chosen value.
        return dialogs.showListPreferenceDialog(value, title, labels, values, onPreferenceChange);
    }

    public static Dialog createTitledViewDialog(Context context, String title, View... views) {
        // Context is ignored. The title is plain text rather than a resource id.
        return dialogs.createTitledViewDialog(title, views);
    }

    public static Dialog createViewsDialog(Context context, View... views) {
        // Like createViewDialog, but without a position. Context is ignored.
        return dialogs.createViewsDialog(views);
    }

    /**
     * Creates ListAdapter-based dialog
     *
     * @param context         Context to use
     * @param adapter         List adapter
     * @param onClickListener Selection listener
     */
    public static Dialog createAdapterDialog(Context context, ListAdapter adapter, DialogInterface.OnClickListener onClickListener) {
        // Context is ignored. The listener receives the clicked adapter position.
        return dialogs.createAdapterDialog(adapter, onClickListener);
    }

    public static Dialog createSelectionDialog(
            Context context,
            ListAdapter adapter,
            DialogInterface.OnClickListener onClick,
            AdapterView.OnItemSelectedListener onSelected,
            int currentIndex,
            View... views) {
        // Both listeners, the start index and the extra views go to the manager. Context is
        // ignored.
        return dialogs.createSelectionDialog(adapter, onClick, onSelected, currentIndex, views);
    }

    /**
     * Creates modal dialog with button
     *
     * @param context       Context to use
     * @param textId        String resource to show in dialog
     * @param clickListener Button click listener
     */
    public static void showMessage(
            Context context,
            int textId,
            DialogInterface.OnClickListener clickListener) {
        // Returns nothing, unlike the create methods, so the caller gets no handle to the dialog.
        dialogs.showMessage(textId, clickListener);
    }

    /**
     * Creates modal dialog with message
     *
     * @param context       Context to use
     * @param textMessage   Text to show in dialog
     * @param clickListener Button click listener
     */
    public static void showMessageText(
            Context context,
            String textMessage,
            DialogInterface.OnClickListener clickListener) {
        dialogs.showMessageText(textMessage, clickListener);
    }

    /**
     * Creates modal text input dialog
     *
     * @param context              Context to use
     * @param titleId              Dialog title
     * @param callback             Receives the entered text
     */
    public static Dialog createTextInputDialog(
            Context context,
            int titleId,
            TextCallback callback) {
        // Context is ignored.
        return dialogs.createTextInputDialog(titleId, callback);
    }

    /**
     * Creates modal text input dialog, prefilled and without a title
     *
     * @param context              Context to use
     * @param text                 Text the field starts with
     * @param descriptionId        Description of the field (0 for none)
     * @param callback             Receives the entered text
     */
    public static Dialog createTextInputDialogText(
            Context context,
            String text,
            int descriptionId,
            TextCallback callback) {
        return dialogs.createTextInputDialogText(text, descriptionId, callback);
    }

    public static Dialog createTextInputDialogWithViews(
            Context context,
            String title,
            int descId,
            TextCallback callback,
            View... views) {
        // Context is ignored. The title is text, while the description is a resource id.
        return dialogs.createTextInputDialogWithViews(
                title,
                descId,
                callback,
                views
        );
    }


    /**
     * Shows confirmation dialog
     *
     * @param context            Context to use
     * @param confirmTextId      Confirmation text
     * @param onYesClickListener Listener called on Yes button click
     */
    public static void showConfirmDialog(
            Context context,
            int confirmTextId,
            DialogInterface.OnClickListener onYesClickListener) {
        // The listener is only for the Yes button. Use showYesNoDialog to react to No.
        dialogs.showConfirmDialog(confirmTextId, onYesClickListener);
    }

    /**
     * Shows confirmation dialog Yes/No
     *
     * @param context            Context to use
     * @param confirmTextId      Confirmation text
     * @param onYesClickListener Listener called on Yes button click
     * @param onNoClickListener  Listener called on No button click
     */
    public static void showYesNoDialog(
            Context context,
            int confirmTextId,
            DialogInterface.OnClickListener onYesClickListener,
            DialogInterface.OnClickListener onNoClickListener) {
        dialogs.showYesNoDialog(confirmTextId, onYesClickListener, onNoClickListener);
    }


    /**
     * Shows confirmation message dialog
     *
     * @param context       Context to use
     * @param text          Confirmation text
     * @param onClickListener Listener called on ok button click
     */
    public static void showConfirmText(
            Context context,
            String text,
            DialogInterface.OnClickListener onClickListener) {
        // Context is ignored. The text is shown as given, not looked up as a resource.
        dialogs.showConfirmText(text, onClickListener);
    }
}
