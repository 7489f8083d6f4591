/*
 * Thin static wrappers that pass each kind of list row (a button from resource ids, an item from
 * text and a drawable, a label) to ViewFactory unchanged.
 */
package views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.views.ViewFactory;

/**
 * The list rows of the phone and picker screens.
 */
public abstract class ListItems {

    public static View button(Context context, int textId, int iconId, View.OnClickListener listener) {
        return ViewFactory.createButton(context, textId, iconId, listener);
    }

    /**
     * Unlike button, this takes the text as a string and the icon as a drawable.
     */
    public static View item(Context context, String text, Drawable icon, View.OnClickListener listener) {
        return ViewFactory.createItem(context, text, icon, listener);
    }

    public static View label(Context context, int textId) {
        return ViewFactory.createLabel(context, textId);
    }
}
