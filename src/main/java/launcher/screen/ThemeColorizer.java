/*
 * Applies theme attributes to the header under a root view. It sets the header background drawable
 * and then sets one shared text colour on the title, subtitle, left and right views. Every one of
 * these ids must resolve under root, and the four text ids must be TextViews. Otherwise
 * findViewById or the cast in applyColor fails.
 */
package launcher.screen;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.Ids;
import app.startup2.DrawableUtils;
import app.theme.ThemeAttrs;

class ThemeColorizer {
    private final Activity activity;
    private final View root;

    public ThemeColorizer(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    public void apply() {
        applyHeaderTint();
        applyTextColors();
    }

    private void applyHeaderTint() {
        View header = root.findViewById(Ids.header);
        DrawableUtils.setBackground(header, ThemeAttrs.getDrawable(activity, DrawableIds.headerBackground));
    }

    private void applyTextColors() {
        applyColor(Ids.headerTitle, DrawableIds.headerTextColor);
        applyColor(Ids.headerSubtitle, DrawableIds.headerTextColor);
        applyColor(Ids.headerLeft, DrawableIds.headerTextColor);
        applyColor(Ids.headerRight, DrawableIds.headerTextColor);
    }

    private void applyColor(int viewId, int colorRes) {
        // The colour is resolved from the activity's theme on each call, so four lookups are made
        // for the same value.
        int color = ThemeAttrs.getColor(activity, colorRes);
        ((TextView) root.findViewById(viewId)).setTextColor(color);
    }
}
