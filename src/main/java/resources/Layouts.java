/*
 * Holds the layout resource ids of the message-writing screens and the application preferences
 * screen as static ints read from R.
 */
package resources;

import name.welbeza.android.launcher.bigmessages.R;

// Layout ids that code reads, set from R.
public abstract class Layouts {
    public static int messageWrite = R.layout.message_write;
    public static int messageWriteCompact = R.layout.message_write_compact;
    public static int messageWriteExtended = R.layout.message_write_extended;
    public static int preferencesApplication = R.layout.preferences_application;
}
