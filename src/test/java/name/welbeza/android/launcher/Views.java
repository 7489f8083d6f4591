package name.welbeza.android.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Finds the views of a screen or dialog by what they show, for the tests.
 */
public final class Views {

    private Views() {
    }

    /**
     * The first text view under the view (a list's rows and headers included) that shows the text, or shows
     * it as its first line; null if none.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && (((TextView) view).getText() + "\n").startsWith(text + "\n")) {
            return view;
        }
        final ListView list = view instanceof ListView && ((ListView) view).getAdapter() != null ? (ListView) view : null;
        final int count = list != null ? list.getCount() : view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() : 0;
        for (int i = 0; i < count; i++) {
            final View found = find(list != null ? list.getAdapter().getView(i, null, list) : ((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
