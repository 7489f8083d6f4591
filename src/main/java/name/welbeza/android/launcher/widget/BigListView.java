package name.welbeza.android.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * List of big rows: header views on top, then the rows of an adapter. Null views are skipped, and
 * each call that sets views replaces the headers shown before.
 */
public class BigListView extends ListView {

    private final List<View> headers = new ArrayList<View>();

    public BigListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given views followed by the rows of the adapter (which may be null).
     */
    public void showAll(Adapter adapter, Collection<?> views) {
        removeHeaders();
        for (Object view : views) {
            if (view != null) {
                headers.add((View) view);
                addHeaderView((View) view);
            }
        }
        // A list with headers needs an adapter set after them, an empty one if there are no rows.
        setAdapter((ListAdapter) adapter);
    }

    public void showWithHeader(Adapter adapter, View header) {
        showAll(adapter, Arrays.asList(header));
    }

    public void setAdapterWithHeader(ListAdapter adapter, View header) {
        showWithHeader(adapter, header);
    }

    public void setAdapterWithViews(ListAdapter adapter, View... views) {
        showAll(adapter, Arrays.asList(views));
    }

    public void setViews(Collection<? extends View> views) {
        showAll(null, views);
    }

    public void setItems(Collection<? extends View> views) {
        setViews(views);
    }

    public void removeHeaders() {
        for (View view : headers) {
            removeHeaderView(view);
        }
        headers.clear();
    }

    /**
     * Removes the headers and the rows.
     */
    public void clear() {
        removeHeaders();
        setAdapter(null);
    }
}
