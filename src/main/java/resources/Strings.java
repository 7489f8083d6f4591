/*
 * Holds string resource ids read from R when the class is first used. They cover the call log,
 * call settings, dialer, contacts, favourites, the messages picker, screens, numbers and
 * preferences. The fields are public and not final, so any code can reassign them, and readers
 * then get the last value set.
 */
package resources;

import name.welbeza.android.launcher.bigmessages.R;

// String ids that code reads, set from R.
public abstract class Strings {
    public static int blockFromCallLog = R.string.blockFromCallLog;
    public static int blockFromMessages = R.string.blockFromMessages;
    public static int callLog = R.string.callLog;
    public static int callSettings = R.string.callSettings;
    public static int clearCallLog = R.string.clearCallLog;
    /**
     * The confirmation text shown before the call log is cleared, paired with clearCallLog above.
     */
    public static int clearCallLogConfirm = R.string.clearCallLogConfirm;
    public static int contacts = R.string.contacts;
    public static int dialer = R.string.dialer;
    public static int existingScreens = R.string.existingScreens;
    public static int favourites = R.string.favourites;
    public static int messagesPickerEmpty = R.string.messagesPickerEmpty;
    public static int messagesPickerHeader = R.string.messagesPickerHeader;
    public static int newScreen = R.string.newScreen;
    public static int numberAdd = R.string.numberAdd;
    public static int numberDeleteConfirm = R.string.numberDeleteConfirm;
    public static int pickScreenHeader = R.string.pickScreenHeader;
    public static int preferences = R.string.preferences;
    public static int returnToCall = R.string.returnToCall;
}
