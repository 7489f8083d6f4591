package app.launcher;

import android.content.Context;
import android.content.Intent;

import app.prefs.PreferenceTransfer;
import donate.DonationUrls;

/**
 * Prepares intents that target the Phone or Messages launcher.
 */
public abstract class LauncherIntents {

    /**
     * Makes the intent start in a new, cleared task.
     *
     * @param context     Context.
     * @param packageName Package name.
     * @param intent      Intent.
     * @return Modified intent.
     */
    private static Intent addNewTaskFlags(
        Context context,
        String packageName,
        Intent intent) {
        // addFlags changes and returns the same intent, so the caller's object is modified too.
        // CLEAR_TASK only takes effect together with NEW_TASK.
        return intent.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Passes the intent through {@link PreferenceTransfer}.
     *
     * @param context     Context.
     * @param packageName Package name.
     * @param intent      Intent.
     * @return Enriched intent.
     */
    private static Intent prepareIntent(Context context, String packageName, Intent intent) {
        return PreferenceTransfer.attachPreferences(context, intent);
    }

    /**
     * If the package is either the Phone or the Messages launcher, prepares the intent and adds
     * the task flags.
     *
     * @param context     Context.
     * @param packageName Package name.
     * @param intent      Intent.
     * @return Intent potentially with added task flags.
     */
    public static Intent wrapIntent(Context context, String packageName, Intent intent) {
        // Intents for any other package are returned as given: no preferences attached and no task
        // flags.
        if (isBigLauncher(packageName)) {
            // Preferences are attached first; the flags are then added to whatever intent the
            // transfer returns.
            intent = prepareIntent(context, packageName, intent);
            return addNewTaskFlags(context, packageName, intent);
        }

        return intent;
    }

    /**
     * @param packageName Package name to test.
     * @return True if the package is the Phone or the Messages launcher.
     */
    private static boolean isBigLauncher(String packageName) {
        // The constants are the receivers of equals, so a null packageName yields false instead of
        // throwing.
        return DonationUrls.SECONDARY.equals(packageName)
            || DonationUrls.PRIMARY.equals(packageName);
    }
}
