/*
 * Deletes a contact's empty data rows on a background thread. The resolver is fetched on the
 * calling thread, then each row that the query returns is deleted by its own _ID.
 */
package name.welbeza.android.launcher.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.Data;

import app.contacts.ContactsHelper;

import cursor.CursorIterator;

import threads.ActivityHelper;

/**
 * Tidies a contact when its editor is left: drops, in the background, the numbers left empty.
 */
abstract class EmptyNumbersCleaner {

	static void run(final Activity activity, final String contactId) {
		final ContentResolver resolver = activity.getContentResolver();
		ActivityHelper.runInBackground(new Runnable() {
			@Override
			public void run() {
				CursorIterator.forEach(ContactsHelper.queryRestrictedEmptyRows(resolver, contactId),
						new CursorIterator.CursorCallback() {
							@Override
							public void onRow(Cursor cursor) {
								// Each row is deleted in its own call, matched by its _ID, so only
								// the queried rows are removed.
								resolver.delete(Data.CONTENT_URI, Data._ID + "=?",
										new String[]{cursor.getString(cursor.getColumnIndex(Data._ID))});
							}
						});
			}
		});
	}
}
