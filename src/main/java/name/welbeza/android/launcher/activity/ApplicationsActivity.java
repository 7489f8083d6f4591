/*
 * Shows the searchable list of launchable apps from an ApplicationsQuery cursor, with header and
 * footer views merged around it when the search text is empty. onCreate builds the header and
 * footer arrays and then runs an empty search. Each search closes the previous app cursor, opens a
 * new one and swaps it into a single reused SimpleCursorAdapter. That adapter's binder sends
 * header and footer rows to their prepared views and app rows to bindView. Tapping an app launches
 * its package and records the launch in the background; subclasses override queryApps, launchApp
 * and the view builders.
 */
package name.welbeza.android.launcher.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import query.ApplicationsQuery;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import res.ViewIds;

import app.util.ViewArrays;

import cursor.ContactCursor;
import cursor.CursorMerger;
import cursor.CursorQuery;

import app.views.ViewFactory;
import app.views.ViewStyler;

import app.help.HelpDialogLauncher;

import app.prefs.AdminCommands;
import app.prefs.AppPreferences;

import threads.ActivityHelper;

import app.navigation.IntentLauncher;

import calllog2.CursorBinder;
import calllog2.CursorViewBuilder;

import iconcache.IconCaches;
import iconcache.PackageChangeReceiver;

import java.util.Vector;

import name.welbeza.android.activity.SearchScrollListActivity;
import views.ViewUtils;

public class ApplicationsActivity extends SearchScrollListActivity implements CursorBinder {

    /**
     * Starts as the shared empty cursor, so closeAppCursor can run before the first query.
     */
    private Cursor appCursor = CursorQuery.EMPTY;
    private SimpleCursorAdapter listAdapter;
    /**
     * Passed to ApplicationsQuery.query; it is read from preferences at the end of onCreate, after
     * the first query has already run with false.
     */
    private boolean searchAnywhere;
    /**
     * Empty until onCreate fills them; the binder indexes header rows by cursor position and
     * footer rows by position past the app rows.
     */
    private View[] headerViews = {};
    private View[] footerViews = {};

    private void closeAppCursor() {
        if (!appCursor.isClosed()) {
            appCursor.close();
        }
    }

    /**
     * Creates the adapter once and afterwards only swaps in the new cursor, so every search reuses
     * the same adapter instance.
     */
    private SimpleCursorAdapter getListAdapter(Cursor cursor) {
        if (listAdapter == null) {
            listAdapter = new SimpleCursorAdapter(this,
                    LayoutIds.appRow,
                    null,
                    new String[]{"label"},
                    new int[]{ViewIds.label}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        }

        listAdapter.swapCursor(cursor);
        return listAdapter;
    }

    private View createActionView() {
        return ViewFactory.createButton(this, ResourceIds.searchInfoHint, DrawableIds.ACTION_ICON, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new HelpDialogLauncher(ApplicationsActivity.this).show();
            }
        });
    }

    private SimpleCursorAdapter.ViewBinder createViewBinder() {
        return new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // An empty cursor binds nothing but still reports the value as handled.
                if (cursor.getCount() == 0) {
                    return true;
                }

                TextView textView = (TextView) view;

                View customView;
                if (CursorMerger.isHeader(cursor)) {
                    customView = headerViews[cursor.getPosition()];
                } else if (CursorMerger.isFooter(cursor)) {
                    // Footer rows follow the headers and the app rows: with 3 headers and 10 apps,
                    // position 13 maps to footer 0.
                    int footerIdx = cursor.getPosition() - headerViews.length - appCursor.getCount();
                    customView = footerViews[footerIdx];
                } else {
                    bindView(cursor, textView);
                    return true;
                }

                ViewStyler.attachView(textView, customView);
                return true;
            }

        };
    }

    private Cursor queryAppCursor(String constraint) {
        Cursor cursor = openAppCursor(constraint);
        // Header and footer rows are merged in only for an empty constraint; a search result shows
        // app rows alone.
        if (constraint.length() <= 0) {
            cursor = CursorMerger.merge(headerViews, cursor, footerViews);
        }
        return cursor;
    }

    /**
     * Only one app cursor is open at a time; its observer re-runs the query on content changes and
     * swallows any failure from requery.
     */
    private Cursor openAppCursor(String constraint) {
        // Close previous cursor first
        closeAppCursor();

        appCursor = queryApps(constraint);
        appCursor.registerContentObserver(new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                try {
                    appCursor.requery();
                } catch (Exception ignored) {
                    // Ignore
                }
            }

        });

        return appCursor;
    }

    protected SimpleCursorAdapter createAdapter(Cursor cursor) {
        SimpleCursorAdapter adapter = getListAdapter(cursor);
        // A fresh binder is set each time the adapter is returned.
        adapter.setViewBinder(createViewBinder());
        return adapter;
    }

    /**
     * The launch happens first, on the calling thread; recording it in ApplicationsQuery runs in
     * the background.
     */
    void launchApp(TextView appLabel, final String packageName) {
        IntentLauncher.launchPackage(this, packageName);

        ActivityHelper.runAsync(new Runnable() {

            @Override
            public void run() {
                ApplicationsQuery.recordLaunch(getContentResolver(), packageName);
            }
        });
    }

    Cursor queryApps(String constraint) {
        return ApplicationsQuery.query(this, constraint, searchAnywhere);
    }

    View[] createFooterViews() {
        final Vector<View> views = new Vector<>();
        final AppPreferences prefs = new AppPreferences(this);

        if (prefs.isApplicationsPreferencesShowOnBottom()) {
            views.insertElementAt(createActionView(), 0);
        }

        return ViewArrays.toArray(views);
    }

    /**
     * Header order: the action button first when the show-on-top preference is on, then the
     * CursorViewBuilder items, then a section label.
     */
    View[] createHeaderViews() {
        final Vector<View> views = new CursorViewBuilder(this, this).createItems();
        views.add(ViewFactory.createLabel(this, ResourceIds.listSectionLabel));

        final AppPreferences prefs = new AppPreferences(this);

        if (prefs.isApplicationsPreferencesShowOnTop()) {
            views.insertElementAt(createActionView(), 0);
        }

        return ViewArrays.toArray(views);
    }

    void bindExtraViews(View view, String packageName, String label, ContactCursor cursor) {
        ViewStyler.setTitle(view, label);
    }

    @Override
    public void bindView(Cursor cursor, View view) {
        final ContactCursor contactCursor = new ContactCursor(cursor);

        final String packageName = contactCursor.getString("package");
        final String label = contactCursor.getString("label");

        Drawable drawable = IconCaches.packageIconCache.getOrLoadFromCursor(packageName, contactCursor);

        // List rows are recycled, so the view is reset before the style, label, icon and click
        // handler are applied.
        ViewStyler.resetView(view);
        ViewStyler.setStyle(view, DrawableIds.STYLE_TEXT, DrawableIds.STYLE_BACKGROUND);
        ViewUtils.setupEntry(view, label, drawable, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                launchApp((TextView) view, packageName);
            }
        });

        bindExtraViews(view, packageName, label, contactCursor);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        ApplicationsQuery.reload(this);
        PackageChangeReceiver.register(this);

        // Headers and footers must exist before the first search, since the empty-constraint query
        // merges them into the cursor.
        headerViews = createHeaderViews();
        footerViews = createFooterViews();

        onSearchTextChanged("");

        final AppPreferences prefs = new AppPreferences(this);
        setSearchVisible(prefs.isApplicationsSearchShow());
        searchAnywhere = prefs.isApplicationsSearchAnywhere();
    }

    @Override
    protected void onDestroy() {
        // Closes the app cursor and unregisters the package change receiver that onCreate
        // registered.
        closeAppCursor();
        PackageChangeReceiver.unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getSearchHint() {
        return getString(ResourceIds.applicationsSearchHint);
    }

    @Override
    protected void onSearchTextChanged(String constraint) {
        // Update list
        getListView().setAdapter(createAdapter(queryAppCursor(constraint)));
        // Every search string is also handed to AdminCommands.handleCommand.
        AdminCommands.handleCommand(this, constraint);
    }
}
