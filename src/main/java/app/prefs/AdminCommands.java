/*
 * Parses typed admin commands of the form "admin set <key> <value> ok" and "admin run <name> ok".
 * After the user confirms a dialog, it either writes one preference through AppPreferences or
 * calls one DebugActions method. handleCommand only checks the shape of the text and defers the
 * work to confirmThen. confirmThen runs the action from the dialog listener, on the UI thread when
 * the context is an Activity.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.res.ResourceIds;
import app.startup2.DialogFacade;
import debug.DebugActions;
import threads.ActivityHelper;

public abstract class AdminCommands {

    public static void handleCommand(Context context, String command) {
        if (TextUtils.isEmpty(command)) return;
        // Splitting on a single space means doubled spaces produce empty tokens, so "admin  set
        // ..." matches neither branch.
        String[] parts = command.split(" ");
        String commandName = getOrEmpty(parts, 0);
        String type = getOrEmpty(parts, 1);
        boolean isAdmin = ("admin".equals(commandName));
        boolean isSet = ("set".equals(type));
        boolean isRun = ("run".equals(type));
//      admin set showZero true ok
        if (isAdmin && isSet && "ok".equals(getOrEmpty(parts, 4))) {
            // The "ok" check at index 4 guarantees at least five tokens, so parts[2] and parts[3]
            // exist. For example, "admin set fullScreen true ok" stores fullScreen as true.
            confirmThen(context, new Runnable() {
                @Override
                public void run() {
                    String key = parts[2];
                    // The type comes from the PreferenceTransfer lists. A key in none of them is
                    // silently ignored, and int keys are stored as text just like string keys.
                    boolean isBooleanKey = PreferenceTransfer.booleanKeyList.contains(key);
                    boolean isStringKey = PreferenceTransfer.stringKeyList.contains(key);
                    boolean isIntKey = PreferenceTransfer.intKeyList.contains(key);
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other value stores false.
                    final boolean bool = Boolean.parseBoolean(parts[3]);
                    final String value = parts[3];
                    if (isBooleanKey) new AppPreferences(context).putBoolean(key, bool);
                    else if (isStringKey) new AppPreferences(context).putString(key, value);
                    else if (isIntKey) new AppPreferences(context).putString(key, value);
                }
            });
        }
//      admin run clearBadges ok
        if (isAdmin && isRun && "ok".equals(getOrEmpty(parts, 3))) {
            // Index 3 being "ok" guarantees at least four tokens, so parts[2] is present.
            final String name = parts[2];
            confirmThen(context, new Runnable() {
                @Override
                public void run() {
                    DebugActions debug = new DebugActions(context);
                    // Each check is independent and matches the name exactly and case-sensitively;
                    // an unknown name does nothing after confirmation.
                    if (isCommand("save")) debug.save();
                    if (isCommand("load")) debug.load();
                    if (isCommand("clearBadges")) debug.clearBadges();
                    if (isCommand("readAllMessages")) debug.readAllMessages();
                    if (isCommand("showBuild")) debug.showBuild();
                    if (isCommand("showCallLog")) debug.showCallLog(false);
                    if (isCommand("showCallLogRaw")) debug.showCallLog(true);
                }
                private boolean isCommand(String value) {
                    return value.equals(name);
                }
            });
        }
    }

    private static void confirmThen(Context context, final Runnable action) {
        DialogFacade.showConfirmDialog(context, ResourceIds.adminCommandConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (context instanceof Activity) ActivityHelper.runOnUiThread((Activity) context, action);
                else action.run();
            }
        });
    }

    /**
     * Joins to "admin run save ok", which handleCommand maps to DebugActions.save.
     */
    public static final String SAVE_COMMAND = TextUtils.join(" ", new String[]{"admin", "run", "save", "ok"});
    public static final String LOAD_COMMAND = TextUtils.join(" ", new String[]{"admin", "run", "load", "ok"});

    /**
     * Returns "" past the end of the array, so the equality checks fail instead of throwing.
     */
    private static String getOrEmpty(String[] parts, int index) {
        if (parts.length <= index) return "";
        return parts[index];
    }

}
