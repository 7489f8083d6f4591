package name.welbeza.android.launcher.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import cursor.ContactCursor;
import lib.launcher.core.provider.ApplicationsProvider;

import name.welbeza.android.launcher.bigmessages.R;
import app.views.ViewFactory;
import views.ViewUtils;

public class ApplicationsDisablerActivity extends ApplicationsActivity {

	@Override
	void onAppSelected(TextView textView, String packageName) {
		// Selecting an app toggles its disabled state instead of launching it.
		ApplicationsProvider.toggleDisabled(getContentResolver(), packageName);
	}

	@Override
	Cursor queryCursor(String query) {
		// queryAll replaces the filtered query, so useSavedFlag plays no part here.
		return ApplicationsProvider.queryAll(this, query);
	}

	@Override
	View[] createHeaderViews() {
		// Three header views, so the footer index math subtracts 3.
		return new View[] {
			ViewFactory.createTitle(this, R.string.applicationsDisabling),
			ViewFactory.createIconButton(this, R.string.applicationsDisableAllEnambleAll, 1, new View.OnClickListener() {
				public void onClick(View view) {
					ApplicationsProvider.toggleAllDisabled(getContentResolver());
				}
			}), ViewFactory.createTitle(this, R.string.applicationsLoaded) };
	}

	@Override
	void bindLabel(View view, String packageName, String label, ContactCursor appData) {
		// A deny value of 1 marks the app disabled, and its label is wrapped in the disabled
		// format.
		if (appData.getInt("deny") == 1) {
			label = String.format(getString(R.string.applicationsDisabled), label);
		}
		
		ViewUtils.setLabel(view, label);
	}
}
