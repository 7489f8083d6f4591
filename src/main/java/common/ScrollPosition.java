package common;

import android.view.View;
import android.widget.ListView;

/**
 * The scroll position of a list: its first visible row and that row's offset from the top.
 */
public class ScrollPosition {

    private ListView list;
    private int position;
    private int offset;

    public ScrollPosition attach(ListView list) {
        this.list = list;
        return this;
    }

    public void save() {
        position = list.getFirstVisiblePosition();
        final View first = list.getChildAt(0);
        offset = first == null ? 0 : first.getTop() - list.getPaddingTop();
    }

    public void restore() {
        list.setSelectionFromTop(position, offset);
    }
}
