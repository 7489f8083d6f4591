/*
 * Stores the home-screen configuration as flat preference keys. Each screen has a background,
 * icon, layout and name, and each slot has an action, icon, name and notification. Keys follow
 * "screen_<screen>_<suffix>" or "screen_<screen>_<slot>_<suffix>", and the ordered screen-id sets
 * live under "screens" and "screensForSwipe". Getters turn stored text into launcher objects
 * through factories, and getActionFor supplies a built-in tile for fixed slots of screen 0 when
 * nothing usable is stored.
 */
package app.prefs;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.launcher.item.BackgroundSource;
import app.launcher.item.BackgroundSourceFactory;
import app.launcher.item.IconPreference;
import app.launcher.item.LayoutSource;
import app.launcher.item.NamePreference;
import app.launcher.item.TextRenderer;
import app.tiles.AppShortcutTile;
import app.tiles.DefaultTile;
import app.tiles.MessagesTile;
import app.tiles.PhoneTile;
import app.tiles.SettingsTile;
import app.tiles.SosTile;
import app.tracking.AnalyticsTracker;
import iconcache.IconCaches;
import functions.ActionFactory;
import functions.ContactsAction;
import functions.FunctionItem;
import functions.HomeAction;
import functions.PlaceholderAction;
import functions.Refreshable;
import functions.UnknownItem;
import utils.StringSets;
import config.AppConfig;

import java.util.LinkedHashSet;

public class ScreenPreferences extends PreferenceStore {

    private final Activity activity;



    public ScreenPreferences(Activity activity) {

        super(activity);

        this.activity = activity;

    }



    private String actionKey(int screen, int n) {

        return buildKey(screen, n, "action");

    }

    private String backgroundKey(int screen) {

        return screenKey(screen, "background");

    }

    private String getBackground(int screen) {

        return getString(backgroundKey(screen));

    }

    private String buildKey(int screen, int n, String suffix) {

        // For screen 2, slot 3 and "action" this yields "screen_2_3_action"; the int arguments are
        // formatted as plain decimal.
        return String.format("%s_%s_%s_%s", "screen", screen, n, suffix);

    }

    private String iconKey(int screen) {

        return screenKey(screen, "icon");

    }

    private static String screenKey(int screen, String suffix) {

        return String.format("%s_%s_%s", "screen", screen, suffix);

    }

    /**
     * Uses the same format as screenKey but takes a String id, so layoutKey("1") equals
     * layoutKeyOf(1), which is "screen_1_layout".
     */
    public static String layoutKey(String screen) {

        return String.format("%s_%s_%s", "screen", screen, "layout");

    }

    private String nameKey(int screen) {

        return screenKey(screen, "name");

    }

    private LinkedHashSet getScreenSet(String key) {

        LinkedHashSet screens = getLinkedSet(key);

        // Whatever is stored, including nothing, the returned set contains "0". A stored set
        // without it is replaced by {"0"} rather than extended.
        if (!screens.contains("0")) {

            screens.clear();

            screens.add("0");

        }

        return screens;

    }



    private void saveSet(LinkedHashSet screens, String key) {

        putString(key, StringSets.joinSet(screens));

    }

    private void resetIfChanged(int screen, int n, String value) {

        // A missing key reads as "", so writing any non-empty value into an empty slot counts as a
        // change.
        String oldValue = getActionValue(screen, n);

        if (!oldValue.equals(value)) {

            // The action built here comes from the value still stored, which is the one being
            // replaced, because setAction calls this before writing.
            FunctionItem action = getActionAt(screen, n);

            if (action instanceof Refreshable) ((Refreshable) action).refresh();

        }

    }

    private String getActionValue(int screen, int n) {

        return getString(actionKey(screen, n));

    }

    private String iconKeyOf(int screen, int n) {

        return buildKey(screen, n, "icon");

    }

    private String getIcon(int screen, int n) {

        return getString(iconKeyOf(screen, n));

    }

    private String nameKeyOf(int screen, int n) {

        return buildKey(screen, n, "name");

    }

    private String getName(int screen, int n) {

        return getString(nameKeyOf(screen, n));

    }

    private String notificationKey(int screen, int n) {

        return buildKey(screen, n, "notification");

    }

    public String getNotification(int screen, int n) {

        return getString(notificationKey(screen, n));

    }

    public FunctionItem getAction(Activity activity, int n) {

        // Always reads slot n of screen 0; a missing key passes null to ActionFactory.create.
        return ActionFactory.create(activity, getStringOrNull(actionKey(0, n)));

    }

    public FunctionItem getActionFor(Activity activity, int n) {

        // When the feature flag is on, slots 5 and 6 get the contacts and home defaults, and the
        // later checks for those slots are never reached.
        if (AppConfig.isFeatureEnabled()) {

            if (n == 5) return replaceIfUnsupported(activity, 5, new ContactsAction(activity));

            if (n == 6) return replaceIfUnsupported(activity, 6, new HomeAction(activity));

        }

        // Each default tile is constructed as an argument before the call, whether or not the
        // stored action is returned instead.
        if (n == 1) return replaceIfUnsupported(activity, 1, new DefaultTile(activity));

        if (n == 3) return replaceIfUnsupported(activity, 3, new PhoneTile(activity));

        if (n == 4) return replaceIfUnsupported(activity, 4, AppConfig.instance().useCustomTile() ?

                AppConfig.instance().createCustomTile(activity) :  // use custom tile if configured

                new MessagesTile(activity));   // use default messages tile

        if (n == 5) return replaceIfUnsupported(activity, 5, new SettingsTile(activity));

        if (n == 6) return replaceIfUnsupported(activity, 6, new AppShortcutTile(activity));

        if (n == 7) return replaceIfUnsupported(activity, 7, new SosTile(activity));

        if (n == 8) return getSpecialAction(activity);

        // Slot 2, slots above 8 and non-positive slots have no built-in default, so they return
        // the stored action as ActionFactory builds it.
        return getAction(activity, n);

    }

    public FunctionItem getSpecialAction(Activity activity) {

        return replaceIfUnsupported(activity, 8, new HomeAction(activity));

    }

    public BackgroundSource createBackground(int screen) {

        String key = getBackground(screen);

        return BackgroundSourceFactory.createBackgroundSource(activity, key, screen);

    }

    public IconPreference createIcon(int screen) {

        return new IconPreference(activity, getIconName(screen));

    }

    public String getIconName(int screen) {

        return getString(iconKey(screen));

    }

    public LayoutSource createLayout(int screen) {

        String key = getLayout(screen);

        // An empty or missing layout falls back to the "2x4" key built by LayoutSource.
        if (TextUtils.isEmpty(key))

            key = LayoutSource.buildLayoutKey("2x4");

        return new LayoutSource(activity, key, screen);

    }

    public String layoutKeyOf(int screen) {

        return ScreenPreferences.screenKey(screen, "layout");

    }

    public String getLayout(int screen) {

        return getString(layoutKeyOf(screen));

    }

    public NamePreference createName(int screen) {

        return new NamePreference(activity, getNameValue(screen));

    }

    public String getNameValue(int screen) {

        return getString(nameKey(screen));

    }



    LinkedHashSet getScreens() {

        return getScreenSet("screens");

    }



    LinkedHashSet getScreensForSwipe() {

        return getScreenSet("screensForSwipe");

    }

    public boolean hasNoSwipeScreens() {

        // Reads the raw stored set without getScreenSet's forcing, so this can be true while
        // getScreensForSwipe still returns {"0"}.
        return getLinkedSet("screensForSwipe").size() == 0;

    }



    public void setAction(int screen, int n, String action) {

        // Must run before the write; afterwards the old and new values would match, and the
        // replaced action would not be refreshed.
        resetIfChanged(screen, n, action);

        putString(actionKey(screen, n), action);

        new AnalyticsTracker(activity).trackButtonCustomized(action);

        new AnalyticsTracker(activity).trackScreenButtonChanged(screen, n);

    }

    public void setIcon(int screen, int n, String value) {

        putString(iconKeyOf(screen, n), value);

        new AnalyticsTracker(activity).trackCustomIcon(value);

    }



    public void setItemName(int screen, int n, String value) {

        putString(nameKeyOf(screen, n), value);

    }

    public void setNotification(int screen, int n, String value) {

        putString(notificationKey(screen, n), value);

    }





    public void setBackground(int screen, String value) {

        putString(backgroundKey(screen), value);

        // Called with the screen number after the new value is stored, so cached bitmap state for
        // this screen is dropped.
        IconCaches.bitmapCache.remove(screen);

    }

    public void setOriginalBackground(int screen, String value) {

        // Stored beside the current background under "screen_<screen>_background_original";
        // createBackground reads only the unsuffixed key.
        putString(backgroundKey(screen) + "_original", value);

    }

    public void setIconName(int screen, String value) {

        putString(iconKey(screen), value);

    }



    public void setLayout(int screen, String value) {

        putString(layoutKeyOf(screen), value);

    }



    public void setNameEscaped(int screen, String name) {

        // The name goes through NamePreference.buildNameKey before storage; createName reads the
        // stored text back unchanged through getNameValue.
        setScreenName(screen, NamePreference.buildNameKey(name));

    }

    public void setScreenName(int screen, String name) {

        putString(nameKey(screen), name);

    }



    void saveScreens(LinkedHashSet screens) {

        saveSet(screens, "screens");

    }



    void saveScreensForSwipe(LinkedHashSet screens) {

        saveSet(screens, "screensForSwipe");

    }

    public FunctionItem getActionAt(int screen, int n) {

        return ActionFactory.create(activity, getActionName(screen, n));

    }

    public String getActionName(int screen, int n) {

        return getStringOrNull(actionKey(screen, n));

    }

    public Drawable getIconDrawable(int screen, int n) {

        IconPreference icon = new IconPreference(activity, getIcon(screen, n));

        return icon.getIconDrawable();

    }

    public String getItemName(int screen, int n) {

        // The stored name, which is "" when missing, is rendered through TextRenderer rather than
        // returned raw.
        return new TextRenderer(activity, getName(screen, n)).render();

    }

    private FunctionItem replaceIfUnsupported(Activity activity, int n, FunctionItem action) {

        FunctionItem current = getAction(activity, n);

        // Returns the stored action only when ActionFactory resolves it to something other than a
        // PlaceholderAction or UnknownItem; otherwise it returns the supplied default. The
        // non-short-circuit | evaluates both instanceof tests, which does not change the result.
        return  (current instanceof PlaceholderAction | current instanceof UnknownItem) ? action : current;

    }

}
