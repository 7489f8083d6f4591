/*
 * Keeps one current activity, set by attachActivity, and a list of open dialogs. Every dialog is
 * built on that activity, so attachActivity must come before any create or show call. Each dialog
 * is either a BigListView, whose given views come before any adapter rows, or a scrolling vertical
 * column of views. Both kinds pass through show, which drops the title bar, sets the background,
 * and tracks the dialog until it is dismissed. show then displays it as a managed dialog where
 * possible and widens it to full width. Click handlers on list dialogs subtract the header count,
 * which turns list positions back into label or adapter indexes.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.AppPreferences;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.startup2.ClickListeners;
import app.startup2.ListItemStyles;
import app.ui.SelectionStyles;
import app.views.ViewFactory;
import name.welbeza.android.launcher.widget.BigListView;

/**
 * Builds and shows the big-font dialogs on the activity attached last. Lists show their rows in a
 * list with the id android.R.id.list, text dialogs hold their field as android.R.id.edit.
 */
public class DialogManager {

    /**
     * The activity that newly built dialogs are created on and owned by; until it is attached,
     * every factory method fails.
     */
    private Activity activity;

    /**
     * Dialogs shown and not yet dismissed, the newest last.
     */
    private final List<Dialog> dialogs = new ArrayList<Dialog>();

    /**
     * Counts up by one per shown dialog and is never reused, so the managed-dialog ids that
     * different dialogs register with an activity never collide.
     */
    private int lastDialogId;

    public Activity currentActivity() {
        return activity;
    }

    public Dialog currentDialog() {
        // Returns the newest dialog still open, or null once every dialog is dismissed.
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    public void attachActivity(Activity activity) {
        // Dialogs that are already open keep the owner they were shown on, because show captures
        // that owner.
        this.activity = activity;
    }

    public void dismissAll() {
        // Iterates over a copy, because each dismiss runs the listener that removes the dialog
        // from the live list.
        for (Dialog dialog : new ArrayList<Dialog>(dialogs)) {
            dialog.dismiss();
        }
        dialogs.clear();
    }

    /**
     * Shows the dialog as a managed dialog of the activity where its onCreateDialog hands out the
     * current dialog, so it closes with the activity; elsewhere it is shown directly.
     */
    private Dialog show(final Dialog dialog, View content) {
        // The owner is captured, so dismissal removes the id from the activity the dialog was
        // shown on, even after another activity is attached.
        final Activity owner = activity;
        // Pre-increment, so the first id is 1.
        final int id = ++lastDialogId;
        // Android needs window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content.setBackgroundResource(DrawableIds.defaultBackground);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogs.remove(dialog);
                owner.removeDialog(id);
            }
        });
        dialogs.add(dialog);
        // showDialog returns false when the activity's onCreateDialog creates no dialog for the
        // id; the dialog is then shown directly.
        if (!owner.showDialog(id, null)) {
            dialog.show();
        }
        // Full width and content height, applied once the dialog has been shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * A dialog of the views (nulls skipped) followed by the adapter's rows.
     */
    private Dialog showList(ListAdapter adapter, View... views) {
        BigListView list = new BigListView(activity, null);
        // The id lets listOf find the list again after the dialog is built.
        list.setId(android.R.id.list);
        list.setAdapterWithViews(adapter, views);
        return show(new Dialog(activity), list);
    }

    /**
     * A dialog of the views (nulls skipped) one below the other, scrolled as a whole.
     */
    private Dialog showColumn(Dialog dialog, View... views) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            if (view != null) {
                // A thin gap keeps the rows (the buttons) apart.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each kept view gets a 2 dp top margin, converted to pixels for this activity.
                params.topMargin = ListItemStyles.dpToPx(2, activity);
                column.addView(view, params);
            }
        }
        ScrollView scroll = new ScrollView(activity);
        // The scroll view wraps the whole column, so long text and many buttons scroll together.
        scroll.addView(column);
        return show(dialog, scroll);
    }

    private static ListView listOf(Dialog dialog) {
        // Only list dialogs have this id; on a column dialog this returns null.
        return dialog.findViewById(android.R.id.list);
    }

    /**
     * A button that closes the dialog, then reports the click as the given dialog button.
     */
    private View createDialogButton(final Dialog dialog, int textId, final DialogInterface.OnClickListener listener, final int which) {
        return ViewFactory.createButton(activity, textId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the listener never sees the dialog
                // still open.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    /**
     * Text with a confirming button and, when negativeId is not 0, a second one.
     */
    private void showQuestion(CharSequence text, int positiveId, DialogInterface.OnClickListener positive,
                              int negativeId, DialogInterface.OnClickListener negative) {
        // Built first, because both buttons capture it to dismiss it.
        Dialog dialog = new Dialog(activity);
        showColumn(dialog,
                ViewFactory.createText(activity, text),
                createDialogButton(dialog, positiveId, positive, DialogInterface.BUTTON_POSITIVE),
                negativeId == 0 ? null : createDialogButton(dialog, negativeId, negative, DialogInterface.BUTTON_NEGATIVE));
    }

    /**
     * A text field (android.R.id.edit) starting with text; OK hands the entered text to the
     * callback.
     */
    private Dialog showTextInput(CharSequence title, String text, int descriptionId, final TextCallback callback, View... views) {
        final Dialog dialog = new Dialog(activity);
        final EditText edit = new EditText(activity);
        edit.setId(android.R.id.edit);
        edit.setText(text);
        edit.setTextColor(activity.getResources().getColorStateList(DrawableIds.textColor));
        ListItemStyles.styleTextView(edit);

        List<View> column = new ArrayList<View>();
        // The column runs title, description, field, the extra views, OK, then Cancel; showColumn
        // drops the null entries.
        column.add(title == null ? null : ViewFactory.createTitle(activity, title));
        column.add(descriptionId == 0 ? null : ViewFactory.createTextView(activity, descriptionId));
        column.add(edit);
        column.addAll(Arrays.asList(views));
        column.add(ViewFactory.createButton(activity, android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Hands over the text after dismissal; callback must not be null.
                callback.onResult(edit.getText().toString());
            }
        }));
        // A null listener makes Cancel only close the dialog.
        column.add(createDialogButton(dialog, android.R.string.cancel, null, DialogInterface.BUTTON_NEGATIVE));
        return showColumn(dialog, column.toArray(new View[0]));
    }

    /**
     * One row per label, the current value marked. A pick closes the dialog, stores the value under
     * the key (when there is one), then tells the listener.
     */
    private Dialog showListPreference(Context context, final String key, CharSequence title, String current,
                                      CharSequence[] labels, final CharSequence[] values,
                                      final Preference.OnPreferenceChangeListener listener) {
        // The preference is looked up only from a PreferenceActivity with a key; otherwise the
        // listener receives null.
        final Preference preference = context instanceof PreferenceActivity && key != null
                ? ((PreferenceActivity) context).findPreference(key) : null;
        if (title == null && preference != null) {
            title = preference.getTitle();
        }
        // Slot 0 holds the title (null without one), then one row per label, so values needs at
        // least as many entries as labels.
        View[] views = new View[labels.length + 1];
        views[0] = title == null ? null : ViewFactory.createTitle(activity, title);
        for (int i = 0; i < labels.length; i++) {
            views[i + 1] = ViewFactory.createItem(activity, labels[i].toString());
            // Compares string forms; a null current marks no row.
            if (values[i].toString().equals(current)) {
                SelectionStyles.mark(views[i + 1]);
            }
        }
        final Dialog dialog = showList(null, views);
        final ListView list = listOf(dialog);
        // With a title and 3 labels, 4 header rows give an offset of 1, so position 1 maps to
        // values[0]. Without a title the offset is 0.
        final int offset = list.getHeaderViewsCount() - labels.length;
        ClickListeners.setItemClickListeners(list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the title row falls below the offset and is ignored.
                if (position < offset) {
                    return;
                }
                String value = values[position - offset].toString();
                dialog.dismiss();
                if (key != null) {
                    // The value is stored before the listener runs, so the listener reads the new
                    // value from the preferences.
                    new AppPreferences(activity).putString(key, value);
                }
                if (listener != null) {
                    listener.onPreferenceChange(preference, value);
                }
            }
        });
        return dialog;
    }

    public Dialog createViewDialog(int position, View... views) {
        Dialog dialog = showList(null, views);
        if (position >= 0) {
            // A negative position leaves the list where it is.
            listOf(dialog).setSelection(position);
        }
        return dialog;
    }

    public Dialog createViewsDialog(View... views) {
        return createViewDialog(-1, views);
    }

    public Dialog createTitledViewDialog(String title, View... views) {
        View[] all = new View[views.length + 1];
        // The title row becomes the first header.
        all[0] = ViewFactory.createTitle(activity, title);
        System.arraycopy(views, 0, all, 1, views.length);
        return createViewDialog(-1, all);
    }

    /**
     * Entries and values are string-array resources; the current value is the stored one.
     */
    public Dialog createPreferenceDialog(Context context, String key, int entriesId, int entryValuesId,
                                         Preference.OnPreferenceChangeListener listener) {
        // Passing a null title makes showListPreference fall back to the preference's own title.
        return createListPreferenceDialog(context, key, null, context.getResources().getTextArray(entriesId),
                context.getResources().getTextArray(entryValuesId), listener);
    }

    public Dialog createListPreferenceDialog(Context context, String key, String title, CharSequence[] labels,
                                             CharSequence[] values, Preference.OnPreferenceChangeListener listener) {
        // The marked row is the value already stored under the key.
        String current = new AppPreferences(activity).getStringPreference(key);
        return showListPreference(context, key, title, current, labels, values, listener);
    }

    /**
     * Like a list preference with no key: the listener alone takes the value.
     */
    public Dialog showListPreferenceDialog(String current, String title, CharSequence[] labels, CharSequence[] values,
                                           Preference.OnPreferenceChangeListener listener) {
        // With no key, nothing is looked up or stored.
        return showListPreference(activity, null, title, current, labels, values, listener);
    }

    /**
     * The adapter's rows after the views; a click on a row closes the dialog and reports the
     * row's position among the adapter's rows.
     */
    public Dialog createSelectionDialog(ListAdapter adapter, final DialogInterface.OnClickListener onClick,
                                        AdapterView.OnItemSelectedListener onSelected, int currentIndex, View... views) {
        final Dialog dialog = showList(adapter, views);
        final ListView list = listOf(dialog);
        ClickListeners.setItemClickListeners(list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 2 views before the adapter, position 2 becomes row 0; clicks on the views
                // give a negative row and are ignored.
                int row = position - list.getHeaderViewsCount();
                if (row >= 0) {
                    dialog.dismiss();
                    // onClick must not be null.
                    onClick.onClick(dialog, row);
                }
            }
        });
        list.setOnItemSelectedListener(onSelected);
        if (currentIndex >= 0) {
            // Adds the header count back, so currentIndex counts adapter rows only.
            list.setSelection(currentIndex + list.getHeaderViewsCount());
        }
        return dialog;
    }

    public Dialog createAdapterDialog(ListAdapter adapter, DialogInterface.OnClickListener onClick) {
        // No views and no selection listener, so positions start at the adapter's first row.
        return createSelectionDialog(adapter, onClick, null, -1);
    }

    public void showMessage(int textId, DialogInterface.OnClickListener listener) {
        showMessageText(activity.getString(textId), listener);
    }

    public void showMessageText(String text, DialogInterface.OnClickListener listener) {
        // A negativeId of 0 leaves only the OK button.
        showQuestion(text, android.R.string.ok, listener, 0, null);
    }

    public void showConfirmDialog(int textId, DialogInterface.OnClickListener onYes) {
        // A null onNo makes No only close the dialog.
        showYesNoDialog(textId, onYes, null);
    }

    public void showYesNoDialog(int textId, DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
        showQuestion(activity.getString(textId), ResourceIds.yesText, onYes, ResourceIds.noText, onNo);
    }

    public void showConfirmText(String text, DialogInterface.OnClickListener onYes) {
        showQuestion(text, ResourceIds.yesText, onYes, ResourceIds.noText, null);
    }

    public Dialog createTextInputDialog(int titleId, TextCallback callback) {
        // Starts empty and shows no description.
        return showTextInput(activity.getString(titleId), "", 0, callback);
    }

    public Dialog createTextInputDialogText(String text, int descriptionId, TextCallback callback) {
        // Has no title; the field starts with the given text.
        return showTextInput(null, text, descriptionId, callback);
    }

    public Dialog createTextInputDialogWithViews(String title, int descriptionId, TextCallback callback, View... views) {
        return showTextInput(title, "", descriptionId, callback, views);
    }
}
