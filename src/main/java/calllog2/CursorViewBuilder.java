/*
 * Queries the applications cursor and turns it into a list of views. When preferences allow it and
 * the cursor has rows, the list is a header followed by row views from ViewFactory, each filled by
 * the injected binder and capped at the configured count. Otherwise the list is empty. The cursor
 * is closed before returning on both paths.
 */
package calllog2;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import cursor.CursorIterator;

import java.util.Vector;

import app.prefs.AppPreferences;

import query.ApplicationsQuery;

import app.res.ResourceIds;

import app.views.ViewFactory;

/**
 * Builds the block of recently used apps: a header followed by at most the configured number of bound rows.
 */
public class CursorViewBuilder {

  private final Activity context;
  private final CursorBinder binder;

  public CursorViewBuilder(final Activity context, final CursorBinder binder) {
    this.context = context;
    this.binder = binder;
  }

  private boolean canShowCursor(final Cursor cursor) {
    final AppPreferences prefs = new AppPreferences(context);
    // The non-short-circuit & evaluates all three operands, so cursor.getCount() runs even when
    // the feature is switched off.
    return prefs.isApplicationsRecentShow() & prefs.getApplicationsRecentCount() > 0 & cursor.getCount() > 0;
  }

  private Vector buildViews(final Cursor cursor) {
    final Vector<View> views = new Vector<View>();
    final AppPreferences prefs = new AppPreferences(context);
    final int limit = prefs.getApplicationsRecentCount();

    CursorIterator.iterate(cursor, new CursorIterator.CursorCallback() {
      @Override
      public void onRow(final Cursor cursor) {
        // Rows past the limit are still iterated but ignored. With a limit of 3 and 10 rows, the
        // result holds 3 views.
        if (views.size() >= limit) return;
        final View view = ViewFactory.create(context);
        binder.bindView(cursor, view);
        views.add(view);
      }
    });

    return views;
  }

  public Vector createItems() {
    final Vector<View> items = new Vector<View>();

    final Cursor cursor = ApplicationsQuery.query(context);
    if (canShowCursor(cursor)) {
      items.add(ViewFactory.createHeader(context, ResourceIds.menu_recent_calls2));
      items.addAll(buildViews(cursor));
    }
    // Closing happens after both canShowCursor and buildViews, because each of them reads the
    // cursor.
    cursor.close();
    return items;
  }
}
