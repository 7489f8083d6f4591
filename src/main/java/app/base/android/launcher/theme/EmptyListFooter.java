package app.base.android.launcher.theme;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.views.ViewFactory;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * Shows on a list screen that its list is empty: a row below the list says so.
 */
public class EmptyListFooter {

    private final Activity activity;

    public EmptyListFooter(Activity activity) {
        this.activity = activity;
    }

    public void apply(boolean empty) {
        final ListView list = activity.findViewById(R.id.list);
        // The row is made once per list and kept in its tag.
        final View label = list.getTag() instanceof View ? (View) list.getTag()
                : ViewFactory.createText(activity, activity.getString(R.string.listEmpty));
        list.setTag(label);
        list.removeFooterView(label);
        if (empty) {
            list.addFooterView(label, null, false);
        }
    }
}
