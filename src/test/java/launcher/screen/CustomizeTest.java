/*
 * Drives the screen editor end to end in Robolectric. The first test goes from the settings entry
 * to the setup list, then into the appearance editor, where tiles get a link, a screen jump, a
 * name, icons, an empty slot and a Wi-Fi toggle, and the screen gets a grid size and a background;
 * the home pager must then show and run them. Further tests cover the answers of the screen and
 * icon pickers, a tile bound to an installed app, and the badge and placeholder entries. Shared
 * helpers find a row or button by its visible text, click it and idle the main looper.
 */
package launcher.screen;

import static name.welbeza.android.launcher.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.prefs.AppPreferences;
import app.prefs.ScreenPreferences;
import app.prefs.ScreenRepository;
import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.activity.ApplicationsTest;
import name.welbeza.android.launcher.activity.ApplicationsPickerActivity;
import name.welbeza.android.launcher.activity.BuyActivity;
import name.welbeza.android.launcher.activity.IconPickerActivity;
import name.welbeza.android.launcher.activity.PhoneFixtures;
import name.welbeza.android.launcher.activity.PagerScreenActivity;
import name.welbeza.android.launcher.activity.Preferences2Activity;
import name.welbeza.android.launcher.activity.ScreenAppearanceActivity;
import name.welbeza.android.launcher.activity.ScreensPickerActivity;
import name.welbeza.android.launcher.activity.ScreensSetupActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * Customising screens as a user does it from the settings: a screen is added, its appearance
 * opened, its tiles and looks set; home then shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {

    /**
     * Runs before every test, so each test starts from the setup Host.install makes.
     */
    @Before
    public void setUp() {
        Host.install();
    }

    /**
     * Picks the row of the list (of an activity or of the dialog on top) that shows the text.
     */
    static void pick(ListView list, String text) {
        // Rows are built from the adapter with no convert view rather than read from the list's
        // children, so the search does not depend on which rows the list has laid out.
        for (int i = 0; i < list.getCount(); i++) {
            final View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                // A row with its own click listener handles the tap itself; otherwise the tap goes
                // through the list, so its item click listener gets the position and id.
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
                // Dialogs, activity starts and results posted by the click run here, before the
                // caller checks them.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Failing here names the missing text instead of letting a later assertion fail far from
        // the cause.
        throw new AssertionError("no row " + text);
    }

    static void pick(String text) {
        // The chooser dialogs keep their rows under the platform list id; only the newest dialog
        // is searched.
        pick((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list), text);
    }

    static void click(Dialog dialog, String text) {
        // Buttons are found by their caption, so the text must match the label exactly as shown.
        find(dialog.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void enter(String text) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        // The OK caption is read from the dialog's own context, so it matches whatever that dialog
        // displays.
        click(dialog, dialog.getContext().getString(android.R.string.ok));
    }

    private static View tile(Activity activity, int screenId, int cell) {
        // Tile ids are 1000 + 100 * screen + cell - 1, with cells counted from 1: screen 1, cell 2
        // gives 1101; screen 0, cell 1 gives 1000; a cell beyond the grid finds no view and yields
        // null.
        return activity.findViewById(1000 + 100 * screenId + cell - 1);
    }

    private static ScreenAppearanceActivity appearance(Intent intent) {
        // setup takes the editor through create, start and resume with the given intent, which
        // carries the screen id.
        final ScreenAppearanceActivity appearance = Robolectric.buildActivity(ScreenAppearanceActivity.class, intent).setup().get();
        // Lets the editor's posted work finish before its tiles are looked up.
        ShadowLooper.idleMainLooper();
        return appearance;
    }

    /**
     * Taps a tile of the editor and picks an entry of its chooser.
     */
    private static void choose(Activity appearance, int cell, String entry) {
        // Screen 1 is the screen the first test adds, so this overload edits that screen.
        choose(appearance, 1, cell, entry);
    }

    private static void choose(Activity appearance, int screenId, int cell, String entry) {
        // The tap opens the tile's chooser dialog, and idling shows it so that pick can read its
        // list.
        tile(appearance, screenId, cell).performClick();
        ShadowLooper.idleMainLooper();
        pick(entry);
    }

    @Test
    public void aScreenIsAddedAndCustomisedAndHomeShowsIt() throws Exception {
        final Preferences2Activity settings = Robolectric.buildActivity(Preferences2Activity.class).setup().get();
        // Clicking the preference runs its handler, which starts the setup screen; that started
        // intent is then used to build the screen.
        settings.findPreference("customizeScreens").performClick(settings.getPreferenceScreen());
        final Intent entry = shadowOf(settings).getNextStartedActivity();
        assertEquals(ScreensSetupActivity.class.getName(), entry.getComponent().getClassName());
        final ScreensSetupActivity setup = Robolectric.buildActivity(ScreensSetupActivity.class, entry).setup().get();
        final ListView list = setup.getListView();
        // Unpaid, adding a screen opens the buy screen instead.
        pick(list, setup.getString(R.string.screensSetupAddScreen));
        // While unpaid, the add row goes to the buy screen, and the count of 1 shows that no
        // screen was added.
        assertEquals(BuyActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new ScreenRepository(setup).getScreenCount());

        // Recording a bought product lifts the purchase gate for the second try.
        new AppPreferences(setup).addBoughtMerged("test");
        pick(list, setup.getString(R.string.screensSetupAddScreen));
        // Not swiping: link the new screen into the pager.
        click(ShadowDialog.getLatestDialog(), "Yes");
        // Screen 1 is the new screen's row; tapping it opens the editor with its id in the intent.
        pick(list, "Screen 1");
        final Intent opened = shadowOf(setup).getNextStartedActivity();
        assertEquals(ScreenAppearanceActivity.class.getName(), opened.getComponent().getClassName());
        // The default of 0 would mean no id was passed, so 1 shows that the new screen's id
        // arrived.
        assertEquals(1, opened.getIntExtra("screen_id", 0));

        ScreenAppearanceActivity appearance = appearance(opened);
        choose(appearance, 1, appearance.getString(R.string.item_www_title));
        enter("https://www.Example.org/news");
        // The description drops the scheme and the www part and lowercases the host, while the tap
        // near the end opens the address as typed.
        assertEquals("example.org/news", tile(appearance, 1, 1).getContentDescription().toString());

        choose(appearance, 2, appearance.getString(R.string.item_goto_screen_title));
        // The jump entry starts the screen picker for a result, and the test answers in its place
        // with screen 0.
        final Intent picker = shadowOf(appearance).getNextStartedActivityForResult().intent;
        assertEquals(ScreensPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(appearance).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("screen_id", 0));
        // Lets the editor store the answer and redraw the tile before its description is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Opens the screen Home", tile(appearance, 1, 2).getContentDescription().toString());

        choose(appearance, 3, appearance.getString(R.string.RenameAction));
        enter("Doctor");
        assertEquals("Doctor", tile(appearance, 1, 3).getContentDescription().toString());

        choose(appearance, 1, appearance.getString(R.string.ChangeIcon));
        final Intent icons = shadowOf(appearance).getNextStartedActivityForResult().intent;
        assertEquals(IconPickerActivity.class.getName(), icons.getComponent().getClassName());
        // The same value the icon picker returns for the fourth built-in icon in
        // pickersAnswerWithTheChoice.
        shadowOf(appearance).receiveResult(icons, Activity.RESULT_OK, new Intent().putExtra("icon_data", "data-icon|internal|3"));
        ShadowLooper.idleMainLooper();
        assertNotNull(new ScreenPreferences(appearance).getIconDrawable(1, 1));
        assertTrue(((ImageView) tile(appearance, 1, 1)).getDrawable() instanceof BitmapDrawable);
        // A picture of the user's own, cropped, becomes the icon of slot 3.
        final File photo = new File(appearance.getCacheDir(), "photo.png");
        // A real PNG file is written so the editor has a picture to load from a file URI.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        choose(appearance, 3, appearance.getString(R.string.ChangeIcon));
        // The picture goes back as the data URI of the result, as an image picker would send it.
        shadowOf(appearance).receiveResult(shadowOf(appearance).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper();
        // The 50 px picture is stored at the configured tile icon size, so its width equals that
        // setting rather than 50.
        assertEquals(new AppPreferences(appearance).getScreensButtonsIconSize(),
                new ScreenPreferences(appearance).getIconDrawable(1, 3).getIntrinsicWidth());

        // A cancelled pick leaves the slot; an empty choice empties it.
        choose(appearance, 2, appearance.getString(R.string.item_goto_screen_title));
        // A cancelled result carries no intent, and the tile must keep its screen jump.
        shadowOf(appearance).receiveResult(shadowOf(appearance).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("Opens the screen Home", tile(appearance, 1, 2).getContentDescription().toString());
        choose(appearance, 4, appearance.getString(R.string.item_empty_title));
        // Cell 5 becomes the Wi-Fi toggle that home runs later through id 1104.
        choose(appearance, 5, appearance.getString(R.string.item_wifi_toggle_title));
        // An emptied tile stores the action name none.
        assertEquals("none", new ScreenPreferences(appearance).getActionName(1, 4));

        // The grid and the background are settings of the screen; the editor shows them anew.
        pick(appearance, appearance.getString(R.string.gridSizeTitle));
        // Choosing 3x4 changes the screen's grid setting; the editor is then rebuilt from the same
        // intent so it reads the setting again.
        pick(appearance.getString(R.string.gridSizeLabel3x4));
        appearance = Robolectric.buildActivity(ScreenAppearanceActivity.class, opened).setup().get();
        // A 3x4 grid has 12 cells, so cell 12 exists and cell 13 does not.
        assertNotNull(tile(appearance, 1, 12));
        assertNull(tile(appearance, 1, 13));
        pick(appearance, appearance.getString(R.string.gridSizeTitle));
        final ListView grids = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        for (final int size : new int[] {R.string.gridSizeLabel2x4, R.string.gridSizeLabel3x4}) {
            // Of the two sizes, only the current one, 3x4, is marked activated in the grid
            // chooser.
            assertEquals(size == R.string.gridSizeLabel3x4, find(grids, appearance.getString(size)).isActivated());
        }
        // Closes the chooser without a choice, so the grid stays 3x4.
        ShadowDialog.getLatestDialog().dismiss();

        final File picture = new File(appearance.getCacheDir(), "background.png");
        // A 40 by 80 PNG is written as the background picture.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(appearance, appearance.getString(R.string.Wallpaper));
        final Intent document = shadowOf(appearance).getNextStartedActivityForResult().intent;
        // The background is picked through the system document picker, so the test checks that
        // action and answers with the file's URI.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.getAction());
        shadowOf(appearance).receiveResult(document, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();

        // Home: the second page is the new screen, as set.
        new AppPreferences(appearance).putString("screensSwipeType", "home to right");
        // Home is built after the swipe type is stored, so its pager is created under that
        // setting.
        final PagerScreenActivity home = Robolectric.buildActivity(PagerScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        final ViewPager pager = home.findViewById(R.id.pager);
        // Two pages: screen 0 and the screen added above.
        assertEquals(2, pager.getAdapter().getCount());
        // The page of screen 1 keeps the tile ids the editor used, from 1100 up.
        final View page = home.getScreen(1).getHolder().container;
        assertEquals("example.org/news", page.findViewById(1100).getContentDescription().toString());
        assertEquals("Opens the screen Home", page.findViewById(1101).getContentDescription().toString());
        assertEquals("Doctor", page.findViewById(1102).getContentDescription().toString());
        // Id 1111 is cell 12, so home also shows the 3x4 grid.
        assertNotNull(page.findViewById(1111));
        assertNotNull(((ImageView) page.findViewById(R.id.background)).getDrawable());
        page.findViewById(1101).performClick();
        final Intent goTo = shadowOf(home).getNextStartedActivity();
        // The default of -1 would reveal a missing extra; 0 is the Home screen chosen in the
        // editor.
        assertEquals(0, goTo.getIntExtra("screen_id", -1));
        page.findViewById(1100).performClick();
        // The link opens the address exactly as entered, unlike its shortened description.
        assertEquals("https://www.Example.org/news", shadowOf(home).getNextStartedActivity().getDataString());
        page.findViewById(1104).performClick();
        // Cell 5, id 1104, opens the system Wi-Fi panel.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(home).getNextStartedActivity().getAction());
    }

    /**
     * A settings row of the editor, above its tiles.
     */
    private static void pick(Activity appearance, String text) {
        // The search stays inside the editor's settings container, so a tile with the same text is
        // never hit.
        find(appearance.findViewById(R.id.settings), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickersAnswerWithTheChoice() {
        // The activity is only built, not set up, since it serves just as a context for the
        // preferences; a purchase is recorded, as in the first test, before new screens are made.
        new AppPreferences(Robolectric.buildActivity(Activity.class).get()).addBoughtMerged("test");
        ScreensPickerActivity screens = Robolectric.buildActivity(ScreensPickerActivity.class).setup().get();
        pick(screens.getListView(), "Home");
        // Picking a row answers with that screen's id in the result, and the picker closes.
        assertEquals(0, shadowOf(screens).getResultIntent().getIntExtra("screen_id", -1));
        assertTrue(screens.isFinishing());
        screens = Robolectric.buildActivity(ScreensPickerActivity.class).setup().get();
        pick(screens.getListView(), screens.getString(R.string.newScreen));
        // The new screen entry creates screen 1 and answers with its id, and the repository then
        // knows that screen.
        assertEquals(1, shadowOf(screens).getResultIntent().getIntExtra("screen_id", -1));
        assertTrue(new ScreenRepository(screens).isValidScreen(1));

        final IconPickerActivity icons = Robolectric.buildActivity(IconPickerActivity.class,
                new Intent().putExtra("fist_icon_package_name", "")).setup().get();
        final ListView list = icons.getListView();
        // Below the picture button and the label, the first row holds icons 0 to 3.
        assertNotNull(find(list.getAdapter().getView(1, null, list), icons.getString(R.string.iconPickerBuiltIn)));
        ((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(3).performClick();
        assertEquals("data-icon|internal|3", shadowOf(icons).getResultIntent().getStringExtra("icon_data"));

        final IconPickerActivity picture = Robolectric.buildActivity(IconPickerActivity.class).setup().get();
        pick(picture.getListView(), picture.getString(R.string.iconPickerPicture));
        final Intent gallery = shadowOf(picture).getNextStartedActivityForResult().intent;
        // A picture is first fetched with GET_CONTENT, and the picked URI then goes to a crop
        // step.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(picture).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        final Intent crop = shadowOf(picture).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("content://media/1"), crop.getData());
        final Intent cropped = new Intent().setData(Uri.parse("file:///crop.png"));
        shadowOf(picture).receiveResult(crop, Activity.RESULT_OK, cropped);
        // The cropped file's URI is passed through unchanged as the picker's answer, and the
        // picker closes.
        assertEquals(cropped.getData(), shadowOf(picture).getResultIntent().getData());
        assertTrue(picture.isFinishing());
    }

    @Test
    public void aTileSetToAPickedAppShowsItsNameAndIconAndOpensIt() throws Exception {
        ApplicationsTest.install("org.example.notes", "Notes");
        final ScreenAppearanceActivity appearance = appearance(new Intent().putExtra("screen_id", 0));
        // Cell 4 of screen 0 gets the application entry, which starts the app picker for a result.
        choose(appearance, 0, 4, appearance.getString(R.string.item_application_title));
        final Intent open = shadowOf(appearance).getNextStartedActivityForResult().intent;
        // The picker is built from the very intent the editor sent, so it runs as if the editor
        // had started it.
        final ApplicationsPickerActivity picker = Robolectric.buildActivity(ApplicationsPickerActivity.class, open).setup().get();
        PhoneFixtures.settle();
        pick(picker.getListView(), "Notes");
        // The picker's own result intent is handed back to the editor, as the system would do.
        shadowOf(appearance).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // A new home reads what the editor stored, so the name, icon and launch all come from the
        // saved tile.
        final PagerScreenActivity home = Robolectric.buildActivity(PagerScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The tile of screen 0, cell 4 has id 1003.
        assertEquals("Notes", tile(home, 0, 4).getContentDescription().toString());
        assertNotNull(((ImageView) tile(home, 0, 4)).getDrawable());
        tile(home, 0, 4).performClick();
        assertEquals("org.example.notes/org.example.notes.Main",
                shadowOf(home).getNextStartedActivity().getComponent().flattenToString());
    }

    @Test
    public void theBadgeOfATileIsSwitchedAndOnlyScreenZeroOffersItsDefault() {
        final ScreenAppearanceActivity other = appearance(new Intent().putExtra("screen_id", 1));
        // With notification badges still off, the chooser of screen 1's cell 1 offers neither the
        // placeholder nor the badge entry.
        tile(other, 1, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), other.getString(R.string.item_placeholder_title)));
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), other.getString(R.string.NotificationIcon)));

        // Badges from notifications are turned on before screen 0's editor is built.
        new AppPreferences(other).putBoolean("screensBadgesFromNotifications", true);
        final ScreenAppearanceActivity home = appearance(new Intent().putExtra("screen_id", 0));
        // Id 1000 is cell 1 of screen 0, whose default tile is Phone.
        final View phone = home.findViewById(1000);
        assertEquals("Phone", phone.getContentDescription().toString());
        choose(home, 0, 1, home.getString(R.string.NotificationIcon));
        // The first choice of the badge entry stores false, and the second choice flips it to
        // true.
        assertEquals("data-notification|false", new ScreenPreferences(home).getNotification(0, 3));
        choose(home, 0, 1, home.getString(R.string.NotificationIcon));
        assertEquals("data-notification|true", new ScreenPreferences(home).getNotification(0, 3));
        // Screen 0's default tile comes back from the placeholder.
        choose(home, 0, 1, home.getString(R.string.item_empty_title));
        // An emptied tile has an empty description, until the placeholder brings Phone back.
        assertEquals("", home.findViewById(1000).getContentDescription().toString());
        choose(home, 0, 1, home.getString(R.string.item_placeholder_title));
        assertEquals("Phone", home.findViewById(1000).getContentDescription().toString());
    }
}
