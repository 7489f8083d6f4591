package app.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.prefs.ScreenPreferences;
import functions.FunctionItem;

/**
 * Builds a slot's tile from what ScreenPreferences stores for it: the action (on screen 0, the
 * default tiles where none is stored), the slot's own icon and name, else the item's. The tile
 * keeps the background of its view.
 */
public class WidgetModelBuilder {

    private final Activity activity;
    private final int screenId;
    private final int slot;

    public WidgetModelBuilder(Activity activity, int screenId, int slot) {
        this.activity = activity;
        this.screenId = screenId;
        this.slot = slot;
    }

    public WidgetModel build() {
        final ScreenPreferences prefs = new ScreenPreferences(activity);
        final FunctionItem item = screenId == 0 ? prefs.getActionFor(activity, slot) : prefs.getActionAt(screenId, slot);
        final Drawable icon = prefs.getIconDrawable(screenId, slot);
        final String name = prefs.getItemName(screenId, slot);
        return new WidgetModel(item, icon != null ? icon : item.getDefaultIcon(),
                TextUtils.isEmpty(name) ? item.getName() : name, null);
    }
}
