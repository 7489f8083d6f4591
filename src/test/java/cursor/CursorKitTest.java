package cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import bitmaps.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CursorKitTest {

    private static MatrixCursor rows() {
        final MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name", "count"});
        cursor.addRow(new Object[]{1, "Anna", 3});
        cursor.addRow(new Object[]{2, null, null});
        return cursor;
    }

    @Test
    public void readsColumnsByNameWithDefaults() {
        final ContactCursor first = new ContactCursor(rows(), true);
        assertEquals("Anna", first.getString("name"));
        assertEquals(3, first.getInt("count"));
        // A missing column, a null value, no row and no cursor read as "" and 0.
        assertEquals("", first.getString("missing"));
        assertFalse(first.hasColumn("missing"));
        first.moveToNext();
        assertEquals("", first.getString("name"));
        assertEquals(0, first.getLong("count"));
        assertTrue(first.isNull("name"));
        first.close();
        assertEquals("", new ContactCursor(rows()).getStringAndClose("name"));
        assertEquals("", new ContactCursor(null, true).getStringAndClose("name"));
    }

    @Test
    public void forEachClosesTheCursorButIterateKeepsItOpen() {
        final List<String> names = new ArrayList<>();
        final CursorIterator.CursorCallback callback = new CursorIterator.CursorCallback() {
            @Override
            public void onRow(Cursor cursor) {
                names.add(new ContactCursor(cursor).getString("_id"));
            }
        };
        final Cursor kept = rows();
        CursorIterator.iterate(kept, callback);
        assertFalse(kept.isClosed());
        kept.close();
        final Cursor closed = rows();
        CursorIterator.forEach(closed, callback);
        assertTrue(closed.isClosed());
        assertEquals("[1, 2, 1, 2]", names.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storedIconReadsBackAsDrawable() {
        final Bitmap icon = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        final MatrixCursor apps = new MatrixCursor(new String[]{"icon"});
        apps.addRow(new Object[]{BitmapUtils.toBytes(new BitmapDrawable(null, icon))});
        apps.addRow(new Object[]{null});
        final ContactCursor cursor = new ContactCursor(apps, true);
        assertEquals(4, cursor.getDrawable("icon").getIntrinsicWidth());
        cursor.moveToNext();
        assertEquals(null, cursor.getDrawable("icon"));
        cursor.close();
    }

    @Test
    public void mergedRowsTellHeadersAndFootersApart() {
        final View view = new View(RuntimeEnvironment.getApplication());
        final Cursor merged = CursorMerger.merge(new View[]{view, view}, rows(), new View[]{view});
        assertEquals(5, merged.getCount());
        merged.moveToPosition(1);
        assertTrue(CursorMerger.isHeader(merged));
        merged.moveToPosition(2);
        assertFalse(CursorMerger.isHeader(merged) || CursorMerger.isFooter(merged));
        assertEquals("Anna", new ContactCursor(merged).getString("name"));
        merged.moveToPosition(4);
        assertTrue(CursorMerger.isFooter(merged));
        merged.close();
    }
}
