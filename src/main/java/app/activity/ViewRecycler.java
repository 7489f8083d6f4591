package app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import name.welbeza.android.activity.DefaultActivity;

public abstract class ViewRecycler {

    public static void releaseActivityViews(DefaultActivity activity) {
        releaseViewTree(activity.getWindow().getDecorView());
    }

    private static void clearDrawables(View v) {
        try {
            v.setBackgroundDrawable(null);
        } catch (Exception ignored) {
        }
        // Views that are not ImageView fail the cast and are skipped.
        try {
            ((ImageView) v).setImageDrawable(null);
            ((ImageView) v).setBackgroundDrawable(null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears drawables bottom-up: children first, then the view itself. A null child is skipped.
     */
    private static void releaseViewTree(View v) {
        if (v == null) {
            return;
        }
        // A view that is not a ViewGroup throws here. The exception is swallowed, so leaf views
        // still get cleared.
        try {
            ViewGroup g = (ViewGroup) v;
            int c = g.getChildCount();
            for (int i = 0; i < c; i++) {
                releaseViewTree(g.getChildAt(i));
            }
        } catch (Exception ignored) {
        }
        clearDrawables(v);
    }
}
