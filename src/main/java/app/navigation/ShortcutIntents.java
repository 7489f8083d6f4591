package app.navigation;

import android.app.Activity;
import android.content.Intent;

import name.welbeza.android.launcher.activity.ApplicationsActivity;

/**
 * The intent of the apps tile: the list of installed apps.
 */
public abstract class ShortcutIntents {

    public static Intent create(Activity activity) {
        return new Intent(activity, ApplicationsActivity.class);
    }
}
