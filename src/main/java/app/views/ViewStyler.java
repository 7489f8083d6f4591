package app.views;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.res.DrawableIds;
import app.startup2.ClickListeners;
import app.startup2.ListItemStyles;
import views.ItemViews;

/**
 * Binds texts, icons, colours and clicks to list item views, also recycled ones.
 */
public abstract class ViewStyler {

    /**
     * Text colour and background from resources (a colour or a drawable each).
     */
    public static void setStyle(View view, int textColorId, int backgroundId) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(view.getResources().getColorStateList(textColorId));
        }
        view.setBackgroundResource(backgroundId);
    }

    /**
     * The normal item style, which shows a pressed or selected item highlighted.
     */
    public static void resetStyle(TextView view) {
        setStyle(view, DrawableIds.STYLE_TEXT, DrawableIds.STYLE_BACKGROUND);
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /**
     * Horizontal and vertical padding in dp.
     */
    public static void setPadding(View view, int horizontal, int vertical) {
        int x = ListItemStyles.dpToPx(horizontal, view.getContext());
        int y = ListItemStyles.dpToPx(vertical, view.getContext());
        view.setPadding(x, y, x, y);
    }

    public static void setDescription(View view, CharSequence description) {
        view.setContentDescription(description);
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        ClickListeners.setClickListeners(view, listener);
    }

    public static void setTitle(View view, CharSequence title) {
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
        view.setContentDescription(title);
    }

    /**
     * Clears what an earlier bind left on a recycled view.
     */
    public static void resetView(View view) {
        ItemViews.setLabelAndIcon(view, "", null);
        view.setContentDescription(null);
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setSelected(false);
    }

    public static void bindButton(View view, CharSequence label, Drawable icon, View.OnClickListener listener) {
        ItemViews.setLabelAndIcon(view, label, icon);
        view.setContentDescription(label);
        ClickListeners.setClickListeners(view, listener);
    }

    public static void style(TextView view, CharSequence text, Drawable icon, CharSequence description, View.OnClickListener listener) {
        bindButton(view, text, icon, listener);
        view.setContentDescription(description);
    }

    /**
     * Row of a chooser list: label and icon in the item text size.
     */
    public static void styleRow(View row, Drawable icon, CharSequence label) {
        ItemViews.setLabelAndIcon(row, label, icon);
        ListItemStyles.styleTextView(row);
    }

    /**
     * Makes a list row stand for a view built elsewhere (a header or footer of a merged cursor):
     * the row shows its text and icon, and clicks on the row go to that view.
     */
    public static void attachView(TextView row, final View source) {
        if (source instanceof TextView) {
            TextView text = (TextView) source;
            Drawable[] icons = text.getCompoundDrawables();
            row.setText(text.getText());
            row.setCompoundDrawables(icons[0], icons[1], icons[2], icons[3]);
            row.setTextColor(text.getTextColors());
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize());
        }
        row.setContentDescription(source.getContentDescription());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                source.performClick();
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return source.performLongClick();
            }
        });
    }
}
