package views;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.startup2.DrawableUtils;
import app.startup2.ListItemStyles;

/**
 * Sets the parts of an item view: label, icon and subtitle.
 */
public abstract class ItemViews {

    /**
     * An image view shows the icon itself, a text view on its left in the item icon size.
     */
    public static void setIcon(View view, Drawable icon) {
        if (view instanceof ImageView) {
            DrawableUtils.setImageDrawable((ImageView) view, icon);
        } else if (view instanceof TextView) {
            ListItemStyles.setIconBounds(icon, view.getContext());
            DrawableUtils.setCompoundDrawables((TextView) view, icon, null, null, null);
        }
    }

    public static void setLabelAndIcon(View view, CharSequence label, Drawable icon) {
        if (view instanceof TextView) {
            ((TextView) view).setText(label);
        }
        setIcon(view, icon);
    }

    /**
     * Adds the subtitle as a second, smaller line below the item's text.
     */
    public static void setSubtitle(View view, CharSequence subtitle) {
        TextView text = (TextView) view;
        SpannableStringBuilder lines = new SpannableStringBuilder(text.getText()).append('\n');
        int start = lines.length();
        lines.append(subtitle);
        lines.setSpan(new RelativeSizeSpan(.75f), start, lines.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(lines);
    }
}
