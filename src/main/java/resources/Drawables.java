/*
 * Drawable ids copied from R into non-final static fields under names that code reads.
 */
package resources;

import name.welbeza.android.launcher.bigmessages.R;

// Drawable ids that code reads, set from R.
public abstract class Drawables {
    public static int activeCall = R.drawable.active_call;
    public static int addScreen = R.drawable.add_screen;
    public static int callLog = R.drawable.call_log;
    public static int callSettings = R.drawable.call_settings;
    public static int contacts = R.drawable.contacts;
    public static int delete = R.drawable.delete;
    public static int dialer = R.drawable.dialer;
    public static int favourites = R.drawable.favourites;
    /**
     * messageRow and messages hold the same id, R.drawable.messages, so changing one field leaves
     * the other as it was.
     */
    public static int messageRow = R.drawable.messages;
    public static int messages = R.drawable.messages;
    /**
     * The name differs from the resource: preferences reads R.drawable.settings.
     */
    public static int preferences = R.drawable.settings;
}
