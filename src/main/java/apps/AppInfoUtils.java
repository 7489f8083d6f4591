package apps;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the installed apps that can be started from a launcher.
 */
public abstract class AppInfoUtils {

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * @return The activities of all apps that a launcher shows.
     */
    public static List<ActivityInfo> queryLauncherActivities(PackageManager packageManager) {
        final List<ActivityInfo> activities = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcherIntent(), 0)) {
            activities.add(info.activityInfo);
        }
        return activities;
    }

    /**
     * @param name A package ("a.b"), whose launcher activity is found, or an activity ("a.b/a.b.Main").
     * @return Null when it is not installed.
     */
    public static ActivityInfo findActivityInfo(PackageManager packageManager, String name) {
        try {
            final ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null) {
                return packageManager.getActivityInfo(component, 0);
            }
            final ResolveInfo info = packageManager.resolveActivity(launcherIntent().setPackage(name), 0);
            return info != null ? info.activityInfo : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(ActivityInfo activityInfo) {
        return activityInfo.packageName;
    }

    public static String getLabel(PackageManager packageManager, ActivityInfo activityInfo) {
        return activityInfo.loadLabel(packageManager).toString();
    }

    /**
     * @return The label of the package or activity, or the name itself when it is not installed.
     */
    public static String labelOf(PackageManager packageManager, String name) {
        final ActivityInfo activityInfo = findActivityInfo(packageManager, name);
        return activityInfo != null ? getLabel(packageManager, activityInfo) : name;
    }
}
