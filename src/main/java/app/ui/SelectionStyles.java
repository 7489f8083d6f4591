package app.ui;

import android.view.View;

/**
 * Marks the chosen item of a list; the item background shows the selected state.
 */
public abstract class SelectionStyles {

    public static void mark(View view) {
        view.setSelected(true);
    }

    public static void unmark(View view) {
        view.setSelected(false);
    }
}
