package app.prefs;

import android.app.Activity;

import java.util.LinkedHashSet;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * The screens: all of them (the "screens" set) and, in order, those the home pager shows (the
 * "screensForSwipe" set). Screen 0, home, is in both; the others are reached by swiping when
 * shown, and by the tiles that go to them.
 */
public class ScreenRepository extends OrderedIdSet {

    public ScreenRepository(Activity activity) {
        super(activity);
    }

    /**
     * The screens of the pager.
     */
    @Override
    public LinkedHashSet getItems() {
        return new ScreenPreferences(activity).getScreensForSwipe();
    }

    public int getScreenCount() {
        return size();
    }

    /**
     * @return The id of the screen at that page of the pager.
     */
    public String getScreenName(int position) {
        return get(position);
    }

    /**
     * @return The id of the screen at that place of all screens, "0" past the end.
     */
    public String getScreenIdAt(int position) {
        final Object[] ids = getScreenIds(activity).toArray();
        return position < ids.length ? (String) ids[position] : "0";
    }

    public boolean isValidScreen(int screenId) {
        return getScreenIds(activity).contains(String.valueOf(screenId));
    }

    public static LinkedHashSet<String> getScreenIds(Activity activity) {
        return new ScreenPreferences(activity).getScreens();
    }

    /**
     * The name given to the screen, else "Home" for screen 0 and "Screen n" for the others.
     */
    public static String getScreenName(Activity activity, int screenId) {
        final String name = new ScreenPreferences(activity).createName(screenId).getNameValue();
        if (!name.isEmpty()) {
            return name;
        }
        return screenId == 0 ? activity.getString(R.string.home) : activity.getString(R.string.screenDefaultName, screenId);
    }

    /**
     * The screen a tile's "next" leads to: home.
     */
    public static int getDefaultScreen(Activity activity) {
        return 0;
    }

    /**
     * Adds a screen that the pager does not show yet.
     *
     * @return The new screen's id, one above the highest so far.
     */
    public static int addScreen(Activity activity) {
        final ScreenPreferences preferences = new ScreenPreferences(activity);
        final LinkedHashSet screens = preferences.getScreens();
        int screenId = 0;
        for (Object id : screens) {
            screenId = Math.max(screenId, Integer.parseInt((String) id));
        }
        screenId++;
        screens.add(String.valueOf(screenId));
        preferences.saveScreens(screens);
        return screenId;
    }

    /**
     * Adds a screen and shows it in the pager, after the others.
     */
    public static int linkScreen(Activity activity) {
        final int screenId = addScreen(activity);
        setScreenVisible(activity, screenId, true);
        return screenId;
    }

    public static void setScreenVisible(Activity activity, int screenId, boolean visible) {
        final ScreenPreferences preferences = new ScreenPreferences(activity);
        final LinkedHashSet screens = preferences.getScreensForSwipe();
        if (visible) {
            screens.add(String.valueOf(screenId));
        } else {
            screens.remove(String.valueOf(screenId));
        }
        preferences.saveScreensForSwipe(screens);
    }

    /**
     * Swiping turned on: the pager shows all screens again, in their order.
     */
    public static void reset(Activity activity) {
        final ScreenPreferences preferences = new ScreenPreferences(activity);
        preferences.saveScreensForSwipe(preferences.getScreens());
    }
}
