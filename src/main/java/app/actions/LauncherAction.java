package app.actions;

import android.app.Activity;

import functions.ShortcutItem;

/**
 * The chooser's entry for the shortcuts that apps offer a home screen.
 */
public class LauncherAction extends ShortcutItem {

    public LauncherAction(Activity activity) {
        super(activity, "shortcut");
    }
}
