package name.welbeza.android.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BigListViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headersSkipNullsComeBeforeTheRowsAndAreReplacedOnEachCall() {
        BigListView list = new BigListView(context, null);
        View photo = new View(context);
        View label = new View(context);
        ArrayAdapter<String> rows = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[]{"call 1", "call 2"});

        list.setAdapterWithViews(rows, photo, null, label);
        assertEquals(4, list.getCount());
        assertSame(photo, list.getAdapter().getView(0, null, list));
        assertSame(label, list.getAdapter().getView(1, null, list));
        assertEquals("call 1", list.getAdapter().getItem(2));

        View details = new View(context);
        list.setViews(Arrays.asList(details));
        assertEquals(1, list.getCount());
        assertEquals(1, list.getHeaderViewsCount());

        list.clear();
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(null, list.getAdapter());
    }
}
