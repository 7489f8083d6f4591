package app.widget;

import android.graphics.drawable.Drawable;

import functions.FunctionItem;

/**
 * What one slot's tile shows and does: its item (the tap goes to it), icon, label and background.
 */
public class WidgetModel {

    public final FunctionItem item;
    public final Drawable icon;
    public final String label;
    public final Drawable background;

    public WidgetModel(FunctionItem item, Drawable icon, String label, Drawable background) {
        this.item = item;
        this.icon = icon;
        this.label = label;
        this.background = background;
    }
}
