/*
 * String resource ids copied from R into non-final static fields for code that reads them by these
 * names.
 */
package res;

import name.welbeza.android.launcher.bigmessages.R;

// String ids that code reads, set from R.
public abstract class Strings {
    /**
     * app_name maps to R.string.appName, the only field whose resource name differs from its own.
     */
    public static int app_name = R.string.appName;
    public static int call_status_active = R.string.call_status_active;
    public static int call_status_ringing = R.string.call_status_ringing;
    public static int call_status_waiting = R.string.call_status_waiting;
    public static int notification_channel_call_ringing_description = R.string.notification_channel_call_ringing_description;
    public static int wizard_button_back = R.string.wizard_button_back;
    public static int wizard_button_next = R.string.wizard_button_next;
}
