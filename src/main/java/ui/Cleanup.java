package ui;

import iconcache.IconCaches;

/**
 * Clears what the app keeps in memory of the settings, the theme and the system's data, so that the
 * screens are built again with what changed.
 */
public abstract class Cleanup {

    /**
     * Every cache: the icons, labels and drawables, and the system caches below.
     */
    public static void clearCaches() {
        IconCaches.clearAll();
    }

    public static void clean() {
        clearCaches();
    }

    public static void runCleanup() {
        clearCaches();
    }

    /**
     * The caches of what the system's data (contacts, conversations) and the theme give: the
     * drawables and labels (IconCaches.clearSystemCaches).
     */
    public static void clear() {
        IconCaches.clearDrawables();
    }
}
