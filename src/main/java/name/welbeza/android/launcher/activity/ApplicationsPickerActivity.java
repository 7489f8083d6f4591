/*
 * Turns the app list into a picker that returns the chosen entry to the caller instead of
 * launching it. When the build is not the lite configuration, the legacy path hides search and
 * fills the list asynchronously from a hand-built cursor over the launcher activities. Otherwise
 * it uses the normal ApplicationsQuery with search anywhere off. Tapping an app row or the header
 * button finishes with RESULT_OK and the value in the "package_name" extra.
 */
package name.welbeza.android.launcher.activity;

import android.content.pm.ActivityInfo;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import apps.AppInfoUtils;
import query.ApplicationsQuery;

import app.res.DrawableIds;
import app.res.ResourceIds;

import bitmaps.BitmapUtils;
import cursor.CursorMerger;

import config.AppConfig;

import threads.ActivityHelper;

import app.views.ViewFactory;

import app.startup2.Toasts;

import iconcache.AppIconLoader;

import java.util.List;

/**
 * Displays list of applications for picker to choose.
 */
public class ApplicationsPickerActivity extends ApplicationsActivity {

    /**
     * Fixed once, from AppConfig, when the class is loaded.
     */
    private static final boolean useLegacyPicker = !AppConfig.getInstance().isLite();

    private void finishWithPackage(String packageName) {
        // The result is the starting intent with the extra added; the header button passes an
        // empty string.
        setResult(RESULT_OK, getIntent().putExtra("package_name", packageName));
        finish();
    }

    private Cursor createPackageCursor() {
        // Read-only cursor over the launcher activities, queried once when the cursor is created.
        // Column 0 holds "packageName/activityName", column 1 the label, and the icon column comes
        // from getBlob; every numeric getter, _id included, returns 0.
        return new AbstractCursor() {
            List<ActivityInfo> activities = AppInfoUtils.queryLauncherActivities(getPackageManager());

            @Override
            public byte[] getBlob(int i) {
                try {
                    AppIconLoader iconLoader = new AppIconLoader(getPackageManager());
                    // The icon is looked up by the current row's component string and converted to
                    // bytes; any failure yields a null blob.
                    return BitmapUtils.toBytes(iconLoader.getScaledIconByName(getString(0), 0));
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{"package", "label", "icon", "_id"};
            }

            @Override
            public int getCount() {
                return activities.size();
            }

            @Override
            public double getDouble(int i) {
                return 0;
            }

            @Override
            public float getFloat(int i) {
                return 0;
            }

            @Override
            public int getInt(int i) {
                return 0;
            }

            @Override
            public long getLong(int i) {
                return 0;
            }

            @Override
            public short getShort(int i) {
                return 0;
            }

            @Override
            public String getString(int i) {
                ActivityInfo info = activities.get(getPosition());
                switch (i) {
                    case 0:
                        return info.packageName + "/" + info.name;
                    case 1:
                        return info.loadLabel(getPackageManager()).toString();
                    default:
                        // Columns other than 0 and 1 read as "UNKNOWN".
                        return "UNKNOWN";
                }
            }

            @Override
            public boolean isNull(int i) {
                return false;
            }
        };
    }

    /**
     * Returns an empty two-column cursor at once, so the list can show while the real cursor is
     * built. The background runnable then builds the package cursor and, on the UI thread, swaps
     * it into the adapter, merged under fresh header views and with no footers.
     */
    private Cursor createAsyncCursor() {
        Toasts.showToastRes(this, ResourceIds.loadingList);

        ActivityHelper.runAsyncWithContext(this, new Runnable() {

            @Override
            public void run() {
                final Cursor packageCursor = createPackageCursor();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Cursor cursor = CursorMerger.merge(createHeaderViews(), packageCursor, new View[0]);
                        getListView().setAdapter(createAdapter(cursor));
                    }
                });
            }
        });

        return new MatrixCursor(new String[]{"_id", "label"});
    }

    /**
     * For rows from the legacy cursor this value is the package/activity string from column 0.
     */
    @Override
    void launchApp(TextView appLabel, String packageName) {
        finishWithPackage(packageName);
    }

    @Override
    Cursor queryApps(String constraint) {
        // The constraint is ignored on the legacy path, which is why search is hidden there.
        if (useLegacyPicker) {
            return createAsyncCursor();
        } else {
            return ApplicationsQuery.query(this, constraint, false);
        }
    }

    @Override
    View[] createHeaderViews() {
        return new View[]{
                ViewFactory.createTextView(this, ResourceIds.pickerIntroText),
                ViewFactory.createButton(this, ResourceIds.searchHints, DrawableIds.PICKER_ICON, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finishWithPackage("");
                    }
                }),
                ViewFactory.createTextView(this, ResourceIds.listSectionLabel),};
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (useLegacyPicker) {
            setSearchVisible(false);
        }
    }

}
