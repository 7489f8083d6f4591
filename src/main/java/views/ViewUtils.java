/*
 * Static helpers that style and bind rows and buttons by passing them to ViewStyler,
 * ListItemStyles and ItemViews, plus one helper that sets a view's layout gravity.
 */
package views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.res.DrawableIds;
import app.startup2.ListItemStyles;
import app.views.ViewStyler;

/**
 * Binds the rows and buttons of the contacts, screens and dialer screens.
 */
public abstract class ViewUtils {

    public static void applyButtonStyle(View button) {
        button.setBackgroundResource(DrawableIds.STYLE_BACKGROUND);
    }

    public static void setLabel(View view, String label) {
        ViewStyler.setTitle(view, label);
    }

    /**
     * Gravity of the view in a linear or frame layout; a view with no layout parameters yet gets
     * full-width ones.
     */
    public static void setLayoutGravity(View view, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only frame and linear layout parameters carry a gravity field; parameters of any other
        // type are set back unchanged.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else if (params == null) {
            // A view with no parameters yet gets linear, full-width, wrap-height ones so the
            // gravity has a place to be stored.
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linear.gravity = gravity;
            params = linear;
        }
        // Setting the parameters again makes the view request a layout, so the new gravity takes
        // effect.
        view.setLayoutParams(params);
    }

    public static void setupEntry(View view, String text, Drawable photo, View.OnClickListener listener) {
        ViewStyler.bindButton(view, text, photo, listener);
        // Styling runs after binding, so it works on the text and icon just set.
        ListItemStyles.styleTextView(view);
    }

    public static void setupScreenItem(View view, String name, String summary, View.OnClickListener listener) {
        ViewStyler.bindButton(view, name, null, listener);
        // The subtitle is appended to the text bindButton just set, so the order matters; the view
        // must be a TextView, and a second call would add another line.
        ItemViews.setSubtitle(view, summary);
    }
}
