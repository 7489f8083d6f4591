/*
 * ScrollListActivity with a search field above the list. Every text change passes the full current
 * text to the subclass, and the search key shows or hides the field. Once the layout is in place,
 * the window is set to resize for the keyboard.
 */
package name.welbeza.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import name.welbeza.android.launcher.widget.BigListView;

import res.Ids;
import res.Layouts;

import app.startup2.ScreenUtils;

public abstract class SearchScrollListActivity extends ScrollListActivity {

	/**
	 * Does nothing when the layout has no search field; otherwise the hint also serves as the
	 * content description.
	 */
	private void setupSearchField() {
		final EditText search = getSearchField();
		if (search == null) {
			return;
		}
		search.setContentDescription(getSearchHint());
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onSearchTextChanged(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	protected abstract String getSearchHint();

	protected EditText getSearchField() {
		return findViewById(Ids.search);
	}

	@Override
	protected int getLayoutId() {
		return Layouts.search_scroll_list;
	}

	@Override
	public BigListView getListView() {
		return findViewById(Ids.list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate sets the search layout through getLayoutId, so the field exists by the
		// time setupSearchField runs.
		super.onCreate(savedInstanceState);
		ScreenUtils.setAdjustResize(this);
		setupSearchField();
	}

	protected abstract void onSearchTextChanged(String text);

	@Override
	public boolean onSearchRequested() {
		// Toggles the field: a visible field becomes GONE, and any other state becomes VISIBLE and
		// takes focus. The result of super.onSearchRequested is returned; if anything throws, for
		// example because there is no field, true is returned instead.
		try {
			// Zobrat/skryt search textove pole
			final View searchField = getSearchField();
			final boolean visible = searchField.getVisibility() == View.VISIBLE;
			searchField.setVisibility(visible ? View.GONE : View.VISIBLE);
			// Ak bol skryty zonastav fokus
			if (!visible) {
				searchField.requestFocus();
			}
			return super.onSearchRequested();
		} catch (final Exception e) {
			// nic neurob
		}
		return true;
	}

	protected void setSearchVisible(boolean visible) {
		final EditText searchField = getSearchField();
		searchField.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
