package app.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * Utility methods intended for checking whether launchers exist.
 */
public class LauncherChecker {

    /**
     * Kept to reach the package manager on every check; results are never cached.
     */
    private final Context context;

    /**
     * Constructor.
     *
     * @param context Context.
     */
    public LauncherChecker(Context context) {
        this.context = context;
    }

    /**
     * @return True if the package has a launch intent, i.e. it is installed and launchable.
     */
    private boolean isLauncherInstalled(String packageName) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, so both cases count as not installed.
        final Intent launchIntent = this.context.getPackageManager().
            getLaunchIntentForPackage(packageName);
        return launchIntent != null;
    }

    public boolean hasBigMessagesLauncher() {
        return isLauncherInstalled("com.example.android.launcher.bigmessages");
    }

    public boolean hasBigPhoneLauncher() {
        return isLauncherInstalled("com.example.android.launcher.bigphone");
    }
}
