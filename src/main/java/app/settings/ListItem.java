/*
 * Holds the data for one row of a settings list: its type, display text, optional subtitle, a
 * value whose meaning depends on the type, and the click listeners. Setters return the item itself
 * so rows can be built in one chained expression.
 */
package app.settings;

import android.view.View;

/**
 * Item of a list in preferences screen.
 */
public class ListItem {

    private String subtitle;
    private ItemType type;
    private String title;
    private String text;
    /**
     * Package-visible so code in this package can set it directly; CHECKBOX rows read it as a
     * Boolean and SELECT rows show it as text.
     */
    Object value;
    /**
     * When set, ItemViewFactory uses this instead of clickListener for the row.
     */
    private View.OnClickListener detailClickListener;
    private View.OnClickListener clickListener;

    public ListItem(ItemType type, String title, String text) {
        this.title = title;
        this.type = type;
        this.text = text;
    }

    public enum ItemType {
        INFO,
        ACTION,
        CHECKBOX,
        SELECT,
        EDIT,
    }

    public View.OnClickListener getDetailClickListener() {
        return detailClickListener;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getText() {
        return text;
    }

    public ItemType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public ListItem setDetailClickListener(View.OnClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
        return this;
    }

    public ListItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ListItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ListItem setValue(Object value) {
        this.value = value;
        return this;
    }
}
