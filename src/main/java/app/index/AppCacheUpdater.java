/*
 * Refreshes the applications table in the given database from the installed launcher activities,
 * on a background thread. replaceAppRecords marks every row unavailable and then updates or
 * inserts a row for each loaded app, all inside one transaction. notifyAppsChanged then tells
 * observers of the applications content URI to reload. Rows of apps that are no longer found stay
 * in the table with available set to 0.
 */
package app.index;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import threads.ActivityHelper;
import provider.ApplicationsContract;

public class AppCacheUpdater {
    private final Context context;
    private final SQLiteDatabase database;

    public AppCacheUpdater(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
    }

    /**
     * Notification follows the write, so observers that re-query see the committed rows.
     */
    private void refreshAll() {
        replaceAppRecords();
        notifyAppsChanged();
    }

    private void notifyAppsChanged() {
        context.getContentResolver().notifyChange(
            ApplicationsContract.CONTENT_URI,
            null
        );
    }

    /**
     * Labels and icons are loaded before the transaction opens, so the database is not held while
     * AppLoader works.
     */
    private void replaceAppRecords() {
        AppLoader loader = new AppLoader(context);
        List entries = loader.loadApps();

        ContentValues markUnavailable = new ContentValues();
        markUnavailable.put("available", 0);

        database.beginTransaction();
        try {
            // Every row is marked unavailable first; the installed apps are re-enabled below.
            database.update(
                "applications",
                markUnavailable,
                null,
                null
            );

            for (AppLoader.AppEntry entry : (List<AppLoader.AppEntry>) entries) {
                ContentValues cv = new ContentValues();

                cv.put("package", entry.packageName);
                cv.put("icon", entry.icon);
                cv.put("label", entry.label);
                cv.put("order_locale", entry.order);
                cv.put("available", 1);

                String[] whereArgs = new String[] {
                    entry.packageName
                };
                // Each entry is first updated by package; a package not yet in the table matches
                // no row, rows is 0, and the entry is inserted instead.
                int rows = database.update(
                    "applications",
                    cv,
                    "package=?",
                    whereArgs
                );

                if (rows == 0) {
                    // CONFLICT_IGNORE makes the insert skip, without an error, a row that would
                    // break a table constraint.
                    database.insertWithOnConflict(
                        "applications",
                        null,
                        cv,
                        SQLiteDatabase.CONFLICT_IGNORE
                    );
                }
            }

            // Without this call endTransaction rolls back, so an exception in the loop leaves the
            // table as it was before.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns at once while refreshAll runs through ActivityHelper.runInBackground.
     */
    public void updateInBackground() {
        ActivityHelper.runInBackground(() -> {
            refreshAll();
        });
    }
}
