/*
 * Builds and shows a one-shot dialog with a title row plus twelve items for the values 0 to 11.
 * Both entry points set the title, the optional foreground drawable and the preselected value,
 * then call rebuild. Item 0 is labelled do_not_display, and item i shows i-1 line breaks, so an
 * item's height grows with its value. Tapping item i hands i to the listener.
 */
package app.settings;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.util.Vector;

import app.prefs.AppPreferences;
import app.res.ImageIds;
import app.res.ResourceIds;
import app.startup2.DialogFacade;
import app.util.ViewArrays;
import app.views.ViewFactory;
import name.welbeza.android.launcher.widget.BigListItem;

public class NumberGridPicker {

    public interface OnValuePickedListener {
        void onValuePicked(int value);
    }

    private final Context context;
    private final Vector<View> items = new Vector<View>();
    private int labelRes = ResourceIds.phone_call_photo_size;
    private int drawableRes = 0;
    /**
     * Stored value to mark. rebuild passes it plus one, because the title occupies position 0.
     */
    private int selectedIndex = 0;
    private OnValuePickedListener listener;

    private NumberGridPicker(Context context) {
        this.context = context;
    }

    private void addTitleItem() {
        items.add(ViewFactory.createTitle(context, labelRes));
    }

    private void addNumberItems() {
        String lineBreaks = "";

        for (int i = 0; i <= 11; i++) {
            String label = i == 0
                    ? context.getString(ResourceIds.do_not_display)
                    : lineBreaks;

            View item = ViewFactory.createItem(
                    context,
                    label,
                    null,
                    createClickListener(i)
            );

            // The label is built before this append, so item 1 is blank, item 2 has one break and
            // item 11 has ten. Item 0 never gets the foreground.
            if (i > 0) {
                lineBreaks += "\r\n";
                applyForeground(item);
            }

            items.add(item);
        }
    }

    private View.OnClickListener createClickListener(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so callers must pass a non-null
                // one.
                listener.onValuePicked(index);
            }
        };
    }

    private void applyForeground(View item) {
        if (drawableRes == 0) {
            return;
        }

        // View.setForeground and Context.getDrawable are used only from Android M on. Older
        // versions keep plain items.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        item.setForeground(context.getDrawable(drawableRes));
        item.setTag(BigListItem.FOREGROUND_TAG);
    }

    private void rebuild() {
        items.clear();
        addTitleItem();
        addNumberItems();

        // With a stored value of 3, position 4 is passed, which is the item for 3 after the title.
        DialogFacade.createViewDialog(context, selectedIndex + 1, ViewArrays.toArray(items));
    }

    public static void showSimplePicker(Context context, OnValuePickedListener listener) {
        NumberGridPicker picker = new NumberGridPicker(context);

        picker.listener = listener;
        picker.labelRes = ResourceIds.phone_call_empty_rows;
        picker.drawableRes = 0;
        picker.selectedIndex = new AppPreferences(context).getPhoneCallEmptyRowsOnTopCount();

        picker.rebuild();
    }

    public static void showStyledPicker(Context context, OnValuePickedListener listener) {
        NumberGridPicker picker = new NumberGridPicker(context);

        picker.listener = listener;
        picker.labelRes = ResourceIds.phone_call_photo_size;
        picker.drawableRes = ImageIds.list_item_foreground;
        picker.selectedIndex = new AppPreferences(context).getPhoneCallPhotoRowsCount();

        picker.rebuild();
    }
}
