/*
 * Shows a scrolling list of the stored screens below four header views: a title, a label shown
 * only when a shortcut pin request succeeds, an add-screen button and a list label. The list is
 * fed by a hand-built cursor whose single _ID column holds the screen ids from ScreenRepository. A
 * ViewBinder turns each id into a row with the screen's name and summary, and tapping the row
 * opens ScreenAppearanceActivity for that id. The cursor is kept in a field so that the add-button
 * handlers and onResume can requery it after the repository changes.
 */
package name.welbeza.android.launcher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import lib.android.launcher.database.BaseCursor;
import cursor.CursorQuery;
import functions.ShortcutsHelper;
import config.AppConfig;
import app.prefs.AppPreferences;
import app.prefs.ScreenItem;
import app.prefs.ScreenRepository;
import app.navigation.IntentLauncher;
import utils.ContactIdUtils;

import java.util.LinkedHashSet;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.bigmessages.R;
import app.startup2.DialogFacade;
import app.startup2.Toasts;
import app.views.ViewFactory;
import views.ViewUtils;

/**
 * This activity lists existing screens and lets users increase number of
 * screens depending on the current mode
 */
public class ScreensSetupActivity extends ScrollListActivity {

	/**
	 * Starts as CursorQuery.EMPTY so that requery calls always have a non-null target;
	 * createScreensCursor replaces it once onCreate builds the adapter.
	 */
	private Cursor screensCursor = CursorQuery.EMPTY;

	/**
	 * Creates cursor by accessing application repository directly
	 * 
	 * @return new cursor
	 */
	private Cursor createScreensCursor() {
		// Nothing is cached: getCount and getInt ask the repository on every call, so a requery
		// after adding or linking a screen shows the new row count.
		screensCursor = new BaseCursor() {

			private LinkedHashSet<String> getScreenIds() {
				return ScreenRepository.getScreenIds(ScreensSetupActivity.this);
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { BaseColumns._ID };
			}

			@Override
			public int getCount() {
				return getScreenIds().size();
			}

			@Override
			public int getInt(final int columnIndex) {
				final ScreenRepository repository = new ScreenRepository(ScreensSetupActivity.this);
				return ContactIdUtils.parseInt(repository.getScreenIdAt(getPosition()));
			}
		};
		return screensCursor;
	}

	private ScreenItem createScreenItem() {
		return new ScreenItem(this);
	}

	/**
	 * Creates a list-view adapter bound to the screens cursor
	 */
	private SimpleCursorAdapter createListAdapter() {
		return new SimpleCursorAdapter(this, R.layout.list_entry, createScreensCursor(), new String[] { BaseColumns._ID },
				new int[] { R.id.listEntryTextView });
	}

	private SimpleCursorAdapter createBoundAdapter() {
		final SimpleCursorAdapter result = createListAdapter();
		result.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {
				// Column 0 is read whatever columnIndex is passed, since the cursor exposes only
				// _ID.
				final int screenId = cursor.getInt(0);
				ViewUtils.setupScreenItem(view, ScreenRepository.getScreenName(ScreensSetupActivity.this, screenId),
						createScreenItem().getItem(screenId).getSummary(), new View.OnClickListener() {

							@Override
							public void onClick(final View v) {
								openScreenAppearance(screenId);
							}
						});

				// Returning true tells SimpleCursorAdapter the row is already bound, so it skips
				// its default text binding.
				return true;
			}
		});
		return result;
	}

	private View createAddScreenView() {
		final Activity activity = this;
		return ViewFactory.createIconButton(this, R.string.screensSetupAddScreen, 109, new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (AppConfig.getInstance().getPurchaseChecker(activity).showIfNotPurchased(activity)) {
					return; // If not purchased, this screen should be
					// unavailable
				}
				// In swipe mode a screen is added and made visible at once. Otherwise a yes/no
				// dialog asks: yes links a screen, no adds one without setting it visible.
				if (new AppPreferences(activity).isScreensSwipe()) {
					Toasts.show(activity, R.string.screensSetupAddedScreen);
					final int screenId = ScreenRepository.addScreen(activity);
					ScreenRepository.setScreenVisible(activity, screenId, true);
					screensCursor.requery();
				} else {
					DialogFacade.showYesNoDialog(activity, R.string.screensSetupLinkScreenConfirmation, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							ScreenRepository.linkScreen(activity);
							screensCursor.requery();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							ScreenRepository.addScreen(activity);
							screensCursor.requery();
						}
					});
				}
			}
		});
	}

	private View createListLabel() {
		return ViewFactory.createLabel(this, R.string.screensSetupList);
	}

	private View createPinnedView() {
		// The label appears only when the launching intent produced a pinned shortcut; otherwise
		// the header array gets null in this slot.
		if (ShortcutsHelper.tryPinShortcut(this, getIntent())) {
			return ViewFactory.createLabel(this, R.string.functionalityShortcutsModernPinnedReceived);
		}
		return null;
	}

	private View createTitleView() {
		return ViewFactory.createLabel(this, R.string.screensSetupTitle);
	}

	protected void openScreenAppearance(final int screenId) {
		final Intent intent = new Intent(this, ScreenAppearanceActivity.class);
		// The screen id travels to the next activity as the int extra "screen_id".
		IntentLauncher.start(this, ScreenAppearanceActivity.class, intent.putExtra("screen_id", screenId));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createBoundAdapter stores the real cursor in screensCursor, so requery calls after this
		// line reach it instead of the empty placeholder.
		getListView().setAdapterWithViews(createBoundAdapter(), getHeaderViews());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requerying here picks up any repository changes made while the activity was in the
		// background, such as in the appearance screen.
		screensCursor.requery();
	}

	protected View[] getHeaderViews() {
		return new View[] { createTitleView(), createPinnedView(), createAddScreenView(), createListLabel() };
	}
}
