package app.ui;

import android.view.View;

/**
 * Marks the chosen item of a list; the item background shows the activated state, which a list
 * keeps through its layouts.
 */
public abstract class SelectionStyles {

    public static void mark(View view) {
        view.setActivated(true);
    }

    public static void unmark(View view) {
        view.setActivated(false);
    }
}
