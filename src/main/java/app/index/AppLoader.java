/*
 * Builds the list of launchable apps, each with package name, label and a scaled icon encoded to
 * bytes. loadApps queries the launcher activities and builds one AppEntry per activity. Entries
 * are built in parallel on the common ForkJoinPool on versions newer than Lollipop and one by one
 * otherwise. The entries are then sorted by label with a locale collator, and each entry's
 * position is stored in order.
 */
package app.index;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.RecursiveTask;

import app.prefs.AppPreferences;
import app.system.LocaleUtils;
import apps.AppInfoUtils;
import iconcache.AppIconLoader;
import bitmaps.BitmapUtils;

class AppLoader {
    /**
     * Lists of this size or smaller are built directly; with 1 the list keeps splitting until each
     * task handles a single activity.
     */
    private final static int sequentialLoadCount = 1;
    private final int iconSize;
    private final PackageManager packageManager;
    private final Locale locale;

    AppLoader(Context context) {
        packageManager = context.getPackageManager();
        iconSize = new AppPreferences(context).getApplicationsDpi();
        locale = LocaleUtils.getLocale(context);
    }

    private static int compareLabels(Collator collator, AppEntry app1, AppEntry app2) {
        return collator.compare(
            app1.label,
            app2.label
        );
    }

    /**
     * The icon is scaled to the size from preferences; when no icon is produced, the entry's icon
     * bytes are null.
     */
    private AppEntry buildEntry(ActivityInfo app) {
        String packageName = AppInfoUtils.getPackageName(app);
        String label = AppInfoUtils.getLabel(packageManager, app);
        Drawable icon = new AppIconLoader(packageManager).getScaledIcon(
            app,
            iconSize
        );

        byte[] blob = icon != null ? BitmapUtils.toBytes(icon) : null;
        return new AppEntry(packageName, label, blob);
    }

    /** Splits the activity list in halves until single items remain and builds their entries in parallel. */
    private class LoadTask extends RecursiveTask<List> {
        private final List apps;

        private LoadTask(List apps) {
            this.apps = apps;
        }

        @Override
        protected List compute() {
            int size = apps.size();
            // For example, 5 activities split into 2 and 3, then 3 into 1 and 2, and so on. The
            // halves are subList views over the original list, not copies.
            int middle = size / 2;

            if (size <= sequentialLoadCount) {
                return loadSequential(apps);
            } else {
                LoadTask leftTask = new LoadTask(apps.subList(0, middle));
                LoadTask rightTask = new LoadTask(apps.subList(middle, size));

                ForkJoinTask.invokeAll(leftTask, rightTask);

                List entries = new Vector();

                // Joining left before right keeps the entries in the same order as the input
                // activities.
                entries.addAll(leftTask.join());
                entries.addAll(rightTask.join());

                return entries;
            }
        }
    }

    /**
     * invoke runs the task tree on the common pool and blocks until every subtask is done.
     */
    private List loadParallel(List apps) {
        ForkJoinPool pool = ForkJoinPool.commonPool();
        LoadTask task = new LoadTask(apps);

        return pool.invoke(task);
    }

    private List loadSequential(List apps) {
        List entries = new Vector();

        for (ActivityInfo app : (List<ActivityInfo>) apps) {
            AppEntry entry = buildEntry(app);
            entries.add(entry);
        }

        return entries;
    }

    private void sortAndIndex(List entries) {
        Collator collator = Collator.getInstance(this.locale);
        // TERTIARY strength keeps labels that differ only in case or accents from comparing as
        // equal.
        collator.setStrength(Collator.TERTIARY);

        Collections.sort((List<AppEntry>) entries, (a, b) -> {
            return compareLabels(collator, a, b);
        });

        for (AppEntry entry : (List<AppEntry>) entries) {
            // AppEntry does not override equals, so indexOf matches by identity and each entry
            // gets its own position, 0 for the first label.
            entry.order = entries.indexOf(entry);
        }
    }

    List loadApps() {
        List apps = AppInfoUtils.queryLauncherActivities(packageManager);
        List entries;

        // Parallel loading is used only on versions newer than Lollipop; Lollipop itself and
        // earlier load sequentially.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            entries = loadParallel(apps);
        } else {
            entries = loadSequential(apps);
        }

        sortAndIndex(entries);
        return entries;
    }

    static class AppEntry {
        final String packageName;
        final String label;
        final byte[] icon;

        /**
         * Set by sortAndIndex to the position in label order, and stored as order_locale by
         * AppCacheUpdater.
         */
        int order;

        AppEntry(String packageName, String label, byte[] icon) {
            this.packageName = packageName;
            this.label = label;
            this.icon = icon;
        }
    }
}
