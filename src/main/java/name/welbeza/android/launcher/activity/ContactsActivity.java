/*
 * Lists contacts in a searchable scroll list, either all of them or favourites only, and opens a
 * contact when a row is tapped. loadContacts closes the previous cursor, queries a new one using
 * the current search text and favourites flag, and installs a SimpleCursorAdapter whose ViewBinder
 * draws each row from one column plus a cached photo. searchQuery and favouritesOnly are shared
 * state, reused when the filter button reloads the list. Search text is also passed to
 * AdminCommands.
 */
package name.welbeza.android.launcher.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import app.contacts.ContactQuery;
import app.contacts.ContactQueryFactory;
import cursor.ContactCursor;
import app.navigation.IntentLauncher;
import app.base.android.launcher.images.ImageCache;
import app.prefs.AdminCommands;
import app.prefs.AppPreferences;
import app.base.android.launcher.theme.EmptyListFooter;

import name.welbeza.android.activity.SearchScrollListActivity;
import name.welbeza.android.launcher.bigmessages.R;
import app.views.ViewFactory;
import views.ViewUtils;

/**
 * Displays contacts.
 */
public class ContactsActivity extends SearchScrollListActivity {

	/**
	 * All contacts or favourites only?
	 */
	boolean favouritesOnly;

	/**
	 * Holds the last search text so the favourites switcher reloads with the same filter. It is
	 * empty at start.
	 */
	private String searchQuery = "";

	/**
	 * Contacts
	 */
	private Cursor contactsCursor;

	/**
	 * Creates an adapter for ListView
	 */
	private SimpleCursorAdapter createAdapter(final Cursor c) {
		// Only _ID is mapped to the text view; the binder ignores columnIndex and fills the whole
		// entry itself.
		return new SimpleCursorAdapter(this, R.layout.list_entry, new ContactCursor(c),
				new String[]{Data._ID},
				new int[]{R.id.listEntryTextView}) {
		};
	}

	/**
	 * Returns custom ViewBinder for pretty caller names.
	 */
	private SimpleCursorAdapter.ViewBinder createViewBinder() {
		// The query's sort-order string serves as the name of the column whose value labels each
		// row.
		return new SimpleCursorAdapter.ViewBinder() {
			/**
			 * Which column to show
			 */
			String column = ContactQueryFactory.createContactQuery(ContactsActivity.this).getSortOrder();

			@Override
			public boolean setViewValue(final View view, final Cursor cursor,
										final int columnIndex) {
				final ContactCursor row = new ContactCursor(cursor);
				final String id = row.getString(Data._ID);
				final String data = row.getString(column);
				ViewUtils.setupEntry(
						view.findViewById(R.id.listEntryTextView), data,
						ImageCache.contactPhotos.load(id, ContactsActivity.this,
								90),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openContact(id);
							}
						});
				// Returning true tells the adapter the view is already bound, so its default
				// binding is skipped.
				return true;
			}
		};
	}

	private void loadContacts(final String query) {
		// The previous cursor is closed before the field is replaced by the new query.
		new ContactCursor(contactsCursor).close();

		// Contacts provider
		final ContactQuery provider = ContactQueryFactory.createContactQuery(this);
		// Favourites, contacts with phone or all contacts, depending on preferences
		contactsCursor = provider.queryContacts(this, query, favouritesOnly);

		// When this preference is on, a header button shows the current filter. Tapping it flips
		// favouritesOnly and reloads with the kept search text.
		if (new AppPreferences(this).isContactsShowSwitcherToFavourites()) {
			final View filterSwitcher = ViewFactory.createIconButton(this,
					getString(R.string.contactsFilterTitle) + ": "
							+ getString(favouritesOnly ? R.string.contactsFilterFavourites
							: R.string.contactsFilterAll), favouritesOnly ? 96 : 92,
					new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							favouritesOnly = !favouritesOnly;
							loadContacts(searchQuery);
						}
					});
			// Old headers are removed first so each reload does not add another switcher.
			getListView().removeHeaders();
			getListView().setAdapterWithHeader(buildAdapter(contactsCursor), filterSwitcher);
		} else {
			getListView().setAdapter(buildAdapter(contactsCursor));
		}

		// The empty-list footer is applied only when the new cursor has no rows.
		new EmptyListFooter(this).apply(new ContactCursor(contactsCursor).getCount() == 0);
	}

	SimpleCursorAdapter buildAdapter(final Cursor cursor) {
		final SimpleCursorAdapter adapter = createAdapter(cursor);
		adapter.setViewBinder(createViewBinder());
		return adapter;
	}

	void reloadContacts() {
		loadContacts(searchQuery);
	}

	void openContact(String id) {
		IntentLauncher.openContact(this, id);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reloadContacts();
	}

	@Override
	protected String getSearchHint() {
		return getString(R.string.contactsSearch);
	}

	@Override
	protected void onSearchTextChanged(final String query) {
		// The query is stored before loading so later reloads from the switcher reuse it.
		searchQuery = query;
		loadContacts(query);
		AdminCommands.handleCommand(this, query);
	}
}
