package launcher.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.actions.AppsAction;
import app.launcher.item.LayoutSource;
import app.prefs.ScreenPreferences;
import app.tiles.PhoneTile;
import functions.ActionFactory;
import functions.EmptyItem;
import functions.GotoScreenItem;
import functions.PlaceholderAction;
import functions.ShortcutItem;
import functions.UnknownItem;
import functions.WebsiteItem;

/**
 * The rules the screens rest on: which slot each cell of a grid shows, which item a stored action
 * gives, and how screen 0's default tiles give way to what the user stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

    private Activity activity;
    private ScreenPreferences preferences;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        preferences = new ScreenPreferences(activity);
    }

    private int[] slots(int screenId, String size) {
        preferences.setLayout(screenId, LayoutSource.buildLayoutKey(size));
        return (screenId == 0 ? new SmallGridScreen(activity, null, new ScreenConfig(0))
                : new ListScreen(activity, null, new ScreenConfig(screenId))).getViewIds();
    }

    @Test
    public void screenZeroShowsItsFirstTwoSlotsOnlyOnBigGrids() {
        // Index n is slot n, the value its cell; screen 0 under the header has the compact grids.
        assertArrayEquals(new int[]{-1, -1, -1, 1}, slots(0, "1x1"));
        assertArrayEquals(new int[]{-1, -1, -1, 1, 2, 3, 4}, slots(0, "2x2"));
        assertArrayEquals(new int[]{-1, -1, -1, 1, 2, 3, 4, 5, 6}, slots(0, "2x4"));
        assertArrayEquals(new int[]{-1, 1, 2, 3, 4, 5, 6, 7, 8, 9}, slots(0, "3x4"));
        assertArrayEquals(new int[]{-1, 1, 2, 3, 4, 5, 6, 7, 8}, slots(2, "2x4"));
        assertEquals(16, slots(2, "3x5").length);
        assertEquals(1200, new GridFactory(new ListScreen(activity, null, new ScreenConfig(2))).getBaseId());
    }

    @Test
    public void aStoredActionGivesItsItem() {
        assertTrue(ActionFactory.create(activity, null) instanceof PlaceholderAction);
        assertTrue(ActionFactory.create(activity, "") instanceof PlaceholderAction);
        assertTrue(ActionFactory.create(activity, "none") instanceof EmptyItem);
        assertTrue(ActionFactory.create(activity, "functionality-www|example.org") instanceof WebsiteItem);
        assertTrue(ActionFactory.create(activity, GotoScreenItem.keyForScreen(2)) instanceof GotoScreenItem);
        assertTrue(ActionFactory.create(activity, "shortcut|sdk25-base64|cA==|aQ==|bA==") instanceof ShortcutItem);
        assertEquals("org.example.notes", ((AppsAction) ActionFactory.create(activity, "application|org.example.notes")).getPackageName());
        assertTrue(ActionFactory.create(activity, "something-else|1") instanceof UnknownItem);
        // A tile whose app is gone says nothing and shows no icon.
        assertEquals("", ActionFactory.create(activity, "application|org.example.gone").getName());
    }

    @Test
    public void screenZeroDefaultTilesGiveWayToStoredActions() {
        assertTrue(preferences.getActionFor(activity, 3) instanceof PhoneTile);
        preferences.setAction(0, 3, WebsiteItem.keyFor("example.org"));
        assertTrue(preferences.getActionFor(activity, 3) instanceof WebsiteItem);
        // The placeholder and an action of no known kind give the default back.
        preferences.setAction(0, 3, "");
        assertTrue(preferences.getActionFor(activity, 3) instanceof PhoneTile);
        preferences.setAction(0, 3, "something-else");
        assertTrue(preferences.getActionFor(activity, 3) instanceof PhoneTile);
        // An emptied slot stays empty; slot 2 has no default.
        preferences.setAction(0, 3, "none");
        assertTrue(preferences.getActionFor(activity, 3) instanceof EmptyItem);
        assertTrue(preferences.getActionFor(activity, 2) instanceof PlaceholderAction);
    }
}
