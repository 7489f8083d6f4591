/*
 * Reuses the applications list screen to toggle apps' disabled state instead of launching them.
 * Tapping a row flips that package's flag, and a header button flips all of them. Rows whose deny
 * column equals 1 show their label wrapped in the applicationsDisabled format string.
 */
package name.welbeza.android.launcher.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import cursor.ContactCursor;
import query.ApplicationsQuery;

import name.welbeza.android.launcher.bigmessages.R;
import app.views.ViewFactory;
import views.ViewUtils;

public class ApplicationsDisablerActivity extends ApplicationsActivity {

	@Override
	void launchApp(TextView textView, String packageName) {
		// Tapping a row changes the package's stored flag through the content resolver rather than
		// opening the app.
		ApplicationsQuery.toggleDisabled(getContentResolver(), packageName);
	}

	@Override
	Cursor queryApps(String query) {
		// queryAll replaces the filtered query, so searchAnywhere plays no part here.
		return ApplicationsQuery.queryAll(this, query);
	}

	@Override
	View[] createHeaderViews() {
		// Header order is a title, then the toggle-all button, then a second title above the
		// loaded list.
		return new View[] {
			ViewFactory.createTitle(this, R.string.applicationsDisabling),
			ViewFactory.createIconButton(this, R.string.applicationsDisableAllEnambleAll, 1, new View.OnClickListener() {
				public void onClick(View view) {
					ApplicationsQuery.toggleAllDisabled(getContentResolver());
				}
			}), ViewFactory.createTitle(this, R.string.applicationsLoaded) };
	}

	@Override
	void bindExtraViews(View view, String packageName, String label, ContactCursor appData) {
		// Only a deny value of exactly 1 marks a row as disabled. Other rows keep their plain
		// label.
		if (appData.getInt("deny") == 1) {
			label = String.format(getString(R.string.applicationsDisabled), label);
		}
		
		ViewUtils.setLabel(view, label);
	}
}
