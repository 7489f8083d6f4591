/*
 * Builds TextViews for lists and dialogs in layers: createText sets padding, text, a colour state
 * list and the shared text styling, createTitle adds bold type and header colours, and createLabel
 * shrinks a title. createItem starts from a plain text, swaps in the item style, sets an icon and,
 * when given, a click listener. Every other public method resolves string, drawable or numbered
 * icon ids and delegates, directly or through another overload, to one of these four, except
 * inflateItem, which inflates a layout without a parent.
 */
package app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.res.DrawableIds;
import app.startup2.ClickListeners;
import app.startup2.ListItemStyles;
import views.ItemViews;

/**
 * Builds the big views of lists and dialogs: texts, titles, labels and item buttons. Text size
 * follows the text size setting, colours come from the resources.
 */
public abstract class ViewFactory {

    /**
     * Padding around texts and items, in dp.
     */
    private static final int PADDING = 12;

    /**
     * Plain big text.
     */
    public static TextView createText(Context context, CharSequence text) {
        TextView view = new TextView(context);
        // PADDING is in dp, and dpToPx gives the pixel value that is used equally on all four
        // sides.
        int padding = ListItemStyles.dpToPx(PADDING, context);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        // A colour state list rather than a single colour, so the text colour can follow the
        // view's state, such as pressed or disabled.
        view.setTextColor(context.getResources().getColorStateList(DrawableIds.textColor));
        ListItemStyles.styleTextView(view);
        return view;
    }

    /**
     * Bold text in the header colours.
     */
    public static TextView createTitle(Context context, CharSequence title) {
        TextView view = createText(context, title);
        // DEFAULT_BOLD replaces the whole typeface, so any typeface set earlier is dropped.
        view.setTypeface(Typeface.DEFAULT_BOLD);
        // Overrides the text colour from createText with the header colour and sets the header
        // background.
        ViewStyler.setStyle(view, DrawableIds.headerTextColor, DrawableIds.headerBackground);
        return view;
    }

    /**
     * Section label: a smaller title.
     */
    public static TextView createLabel(Context context, CharSequence label) {
        TextView view = createTitle(context, label);
        // Applied last, so a label starts as a complete title and then gets the small text
        // scaling.
        ListItemStyles.scaleTextSmall(view);
        return view;
    }

    /**
     * List item with an icon on its left (icon may be null). A null listener leaves the clicks to
     * the caller.
     */
    public static TextView createItem(Context context, CharSequence text, Drawable icon, View.OnClickListener listener) {
        TextView view = createText(context, text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Replaces the colour state list from createText with the item text colour, and sets the
        // item background, through setStyle.
        ViewStyler.resetStyle(view);
        ItemViews.setIcon(view, icon);
        // With a null listener no click handling is set here, so the caller can add its own.
        if (listener != null) {
            ClickListeners.setClickListeners(view, listener);
        }
        return view;
    }

    /**
     * Icon of an icon number (drawable "icon" + number), null if there is none.
     */
    private static Drawable iconOf(Context context, int iconNumber) {
        // The drawable is looked up by name in this app's package, so iconNumber 3 gives "icon3";
        // the result is 0 when no such drawable exists.
        int id = context.getResources().getIdentifier("icon" + iconNumber, "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }

    public static View create(Context context) {
        // An item with empty text, no icon and no click listener.
        return createItem(context, "", null, null);
    }

    public static View createItem(Context context, CharSequence text, int iconId, View.OnClickListener listener) {
        // The icon id goes straight to getDrawable, without the name lookup by number that
        // createIconButton uses.
        return createItem(context, text, context.getDrawable(iconId), listener);
    }

    public static View createItem(Context context, String text) {
        // The null third argument cannot be an int, so this call resolves to the Drawable overload
        // and gives a text item without icon or clicks.
        return createItem(context, text, null, null);
    }

    public static View createContactView(Context context, String text) {
        return createItem(context, text, null, null);
    }

    public static View createActionView(Context context, String text, Drawable icon, View.OnClickListener listener) {
        return createItem(context, text, icon, listener);
    }

    public static View createClickableItem(Context context, String text, Drawable icon, View.OnClickListener listener) {
        return createItem(context, text, icon, listener);
    }

    public static View createIconView(Context context, String text, Drawable icon, View.OnClickListener listener) {
        return createItem(context, text, icon, listener);
    }

    public static View createButton(Context context, String text, Drawable icon, View.OnClickListener listener) {
        return createItem(context, text, icon, listener);
    }

    public static View createTextButton(Context context, String text, Drawable icon, View.OnClickListener listener) {
        return createItem(context, text, icon, listener);
    }

    public static View createTextButton(Context context, int textId) {
        // getString throws Resources.NotFoundException for an id that does not exist.
        return createItem(context, context.getString(textId), null, null);
    }

    public static View createButton(Context context, int textId, View.OnClickListener listener) {
        return createItem(context, context.getString(textId), null, listener);
    }

    public static View createResButton(Context context, int textId, View.OnClickListener listener) {
        return createButton(context, textId, listener);
    }

    public static View createButton(Context context, int textId, int iconId, View.OnClickListener listener) {
        return createItem(context, context.getString(textId), context.getDrawable(iconId), listener);
    }

    public static View createSettingsItem(Context context, int textId, int iconId, View.OnClickListener listener) {
        return createButton(context, textId, iconId, listener);
    }

    public static View createIconButton(Context context, String text, int iconNumber, View.OnClickListener listener) {
        // A numbered icon that does not exist gives an item without an icon, not an error.
        return createItem(context, text, iconOf(context, iconNumber), listener);
    }

    public static View createIconButton(Context context, int textId, int iconNumber, View.OnClickListener listener) {
        return createIconButton(context, context.getString(textId), iconNumber, listener);
    }

    public static View createButtonForResource(Context context, int textId, int iconNumber, View.OnClickListener listener) {
        return createIconButton(context, textId, iconNumber, listener);
    }

    public static View createTextView(Context context, int textId) {
        return createText(context, context.getString(textId));
    }

    public static View createInfoView(Context context, String text) {
        return createText(context, text);
    }

    public static View createTitle(Context context, int titleId) {
        // The string id is resolved first, and the CharSequence overload does the styling.
        return createTitle(context, context.getString(titleId));
    }

    public static View createLabel(Context context, int labelId) {
        return createLabel(context, context.getString(labelId));
    }

    public static View createHeader(Context context, int labelId) {
        return createLabel(context, labelId);
    }

    public static View createHeaderRes(Context context, int labelId) {
        return createLabel(context, labelId);
    }

    public static View createHeader(Context context, String label) {
        return createLabel(context, label);
    }

    public static View inflateItem(Activity activity, int layoutId) {
        // With a null parent, the layout attributes of the root element get no LayoutParams, so
        // the caller sets them when it adds the view.
        return activity.getLayoutInflater().inflate(layoutId, null);
    }
}
