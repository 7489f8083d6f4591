/*
 * List screen that keeps its scroll position in a static map keyed by class name, so a later
 * instance of the same class can return to where the last one stood. The position is saved on
 * pause and around list changes, and restored on resume unless the starting intent asks for a
 * reset.
 */
package name.welbeza.android.activity;

import android.database.ContentObserver;
import android.os.Bundle;

import common.ScrollPosition;

import java.util.HashMap;

import name.welbeza.android.launcher.widget.BigListView;

import res.Ids;
import res.Layouts;

public abstract class ScrollListActivity extends DefaultActivity {
	private static final HashMap<String, ScrollPosition> scrollStates = new HashMap<>();

	/**
	 * Created with no Handler, so onChange may arrive off the main thread. The work is posted to
	 * the UI thread, where the position is saved before onListChanged rebuilds the list and
	 * restored afterwards.
	 */
	protected final ContentObserver contentObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getScrollState().save();
					onListChanged();
					getScrollState().restore();
				}
			});
		}
	};

	private static void resetScrollState(Class clazz) {
		scrollStates.put(clazz.toString(), new ScrollPosition());
	}

	@Override
	protected int getFocusViewId() {
		return getListView().getId();
	}

	@Override
	protected int getLayoutId() {
		return Layouts.scroll_list;
	}

	public BigListView getListView() {
		return findViewById(Ids.list);
	}

	/**
	 * Creates the entry on first use, then attaches the current list view and stores whatever
	 * attach returns, so the map always holds the object that was last attached.
	 */
	protected ScrollPosition getScrollState() {
		final String key = getClass().toString();
		if (!scrollStates.containsKey(key)) {
			scrollStates.put(key, new ScrollPosition());
		}
		final ScrollPosition state = scrollStates.get(key).attach(getListView());
		scrollStates.put(key, state);
		return state;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra defaults to true, so a start without it resets the position to a new
		// ScrollPosition; passing false keeps the stored one.
		if (getIntent().getBooleanExtra("extra_reset_scroll_position", true)) {
			resetScrollState(getClass());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		getScrollState().save();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shouldRestoreScroll()) {
			getScrollState().restore();
		}
	}

	protected void onListChanged() {
	}

	protected boolean shouldRestoreScroll() {
		return true;
	}

}
