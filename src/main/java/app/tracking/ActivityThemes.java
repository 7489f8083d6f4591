/*
 * Both theme hooks take an activity and leave it unchanged.
 */
package app.tracking;

import android.app.Activity;

public abstract class ActivityThemes {

    public static void applyTheme(Activity activity) {
    }

    public static void applyDialogTheme(Activity activity) {
    }
}
