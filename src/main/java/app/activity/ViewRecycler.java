/*
 * Walks an activity's decor view tree depth first and clears the background drawable of every view
 * it reaches. For image views it also clears the image drawable. Children are cleared before their
 * parent.
 */
package app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import name.welbeza.android.activity.DefaultActivity;

public abstract class ViewRecycler {

    public static void releaseActivityViews(DefaultActivity activity) {
        releaseViewTree(activity.getWindow().getDecorView());
    }

    private static void clearDrawables(View view) {
        try {
            view.setBackgroundDrawable(null);
        } catch (Exception ignored) {
        }
        // For views that are not ImageView, the cast throws ClassCastException, which is
        // swallowed, so only image views lose their image drawable.
        try {
            ((ImageView) view).setImageDrawable(null);
            ((ImageView) view).setBackgroundDrawable(null);
        } catch (Exception ignored) {
        }
    }

    private static void releaseViewTree(View view) {
        if (view == null) {
            return;
        }
        // Leaf views fail the ViewGroup cast and skip recursion. If an exception occurs partway
        // through the loop, the remaining siblings are skipped, but the parent is still cleared.
        try {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                releaseViewTree(group.getChildAt(i));
            }
        } catch (Exception ignored) {
        }
        clearDrawables(view);
    }
}
