/*
 * Edits one contact's name and phone numbers and offers a few extra actions, all shown as views in
 * a scrolling list. onCreate calls refresh, which reads the contact id through ContactIdentity,
 * registers contentObserver on that contact and calls onListChanged. onListChanged then does one
 * of three things: it writes a phone number passed in the intent and rebuilds the detail views, it
 * finishes, or it starts creating a contact through an account chooser. The contactId field is
 * read by nearly every method and is replaced when a new raw contact is created. Leaving the
 * screen counts empty and valid phone rows to decide whether to clean up, leave at once or ask
 * first, and photo pick and crop results go through cropHelper.
 */
package name.welbeza.android.launcher.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.contacts.ContactsHelper;
import cursor.CursorIterator;
import cursor.ContactCursor;
import cursor.CursorQuery;
import app.navigation.IntentLauncher;
import threads.ActivityHelper;
import utils.ContactIdUtils;

import java.util.Vector;

import lookup.ContactLookup;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.activity.contact.AccountChooser;
import name.welbeza.android.launcher.activity.contact.ContactAccountFilter;
import name.welbeza.android.launcher.activity.contact.ContactDataBinder;
import name.welbeza.android.launcher.activity.contact.ContactDataWriter;
import name.welbeza.android.launcher.activity.contact.ContactFieldEditor;
import name.welbeza.android.launcher.activity.contact.ContactIdentity;
import name.welbeza.android.launcher.activity.contact.ContactNameWriter;
import name.welbeza.android.launcher.activity.contact.ContactPhotoWriter;
import name.welbeza.android.launcher.activity.contact.NameParts;
import name.welbeza.android.launcher.activity.contact.RawContactCreator;
import name.welbeza.android.launcher.activity.contact.RestrictedContactEditMenu;
import name.welbeza.android.launcher.activity.crop.PhotoCropper;
import name.welbeza.android.launcher.bigmessages.R;
import app.startup2.DialogFacade;
import app.startup2.DialogInputs;
import app.startup2.Toasts;
import app.dialogs.TextCallback;
import name.welbeza.android.launcher.widget.views.ContactPhotoViewFactory;
import app.views.ViewFactory;

/**
 * Contact details editor.
 */
public class ContactEditActivity extends ScrollListActivity {
	/**
	 * Contact ID
	 */
	private String contactId;

	/**
	 * Views representing detail of contact.
	 */
	private final Vector<View> detailViews = new Vector<>();

	/**
	 * Cropping helper
	 */
	public PhotoCropper cropHelper;

	/**
	 * Lets the user choose an account for a new contact.
	 */
	private void createContact() {
		// The chooser hands the chosen account name and type to the listener, and cancelling it
		// finishes the activity, so the screen never stays open without a contact.
		new AccountChooser(this).chooseAccount(
				new AccountChooser.AccountListener() {
					@Override
					public void onAccountSelected(String accountName, final String accountType) {
						final ContactEditActivity activity = ContactEditActivity.this;

						DialogFacade.dismissAll(activity);
						// For this account type, editing is handed to the platform contact insert
						// screen. The intent's phone extra decides whether that screen opens empty
						// or prefilled with the number.
						if ("com.biglauncher.system.intent".equals(accountType)) {
							final String phone = ContactEditActivity.this.getIntent().getStringExtra("phone");
							if (TextUtils.isEmpty(phone)) {
								// No contact, number is empty, show new contact there
								IntentLauncher.insertContact(activity);
							}
							else {
								// No contact, number is not empty, show new contact with this number
								IntentLauncher.insertContactWithPhone(activity, phone);
							}
							// This activity finishes because the contact is now edited on the
							// platform screen.
							finish();
						} else {
							// The new contact's id is stored in the field and in the intent extra, so
							// the refresh below finds the contact through ContactIdentity.
							contactId = new RawContactCreator(
									getContentResolver()).createContact(
									accountName, accountType);
							// Creation counts as successful only if ContactIdentity can find the
							// returned id. Otherwise the user gets a toast and the activity
							// finishes.
							if (new ContactIdentity(activity, contactId).hasContact()) {
								// Contact created
								getIntent().putExtra("contact_id", contactId);
								// hasContact is now true, so onListChanged takes the
								// addPhoneFromIntent branch instead of creating another contact.
								refresh();
							} else {
								Toasts.show(activity, R.string.contactEditCannotCreateContact);
								finish();
							}
						}
					}
				}, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						// User didn't select an account, exit
						finish();
					}
				});
	}

	/**
	 * Adds phone received from intent, if available.
	 */
	private void addPhoneFromIntent() {
		// Add number from intent
		final String number = getIntent().getStringExtra("phone");
		// Consume number
		getIntent().putExtra("phone", "");
		// The extra was blanked before this check, so any later run of onListChanged, such as the
		// one after an observer refresh, reads an empty value and does not write the same number
		// again.
		if (!TextUtils.isEmpty(number)) {
			// Write intent number to contact list
			final ContactDataWriter writer = new ContactDataWriter(getContentResolver(), contactId,
					CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "",
					CommonDataKinds.Phone.NUMBER, number, false);
			// The empty row id is the same one the "add" editor in addPhoneSection uses, while
			// existing rows pass their own _ID.
			writer.write();
		}
		// The views are rebuilt whether or not a number was written.
		populateDetails();
	}

	private boolean hasContact() {
		return new ContactIdentity(this).hasContact();
	}

	/**
	 * The account filter is wrapped in parentheses so that any OR inside it cannot escape the
	 * contact id and mimetype conditions under SQL precedence.
	 */
	private Cursor queryPhoneData() {
		return CursorQuery.query(getContentResolver(), Data.CONTENT_URI,
				null,
				String.format("%s=? AND %s=? AND (%s)", Data.CONTACT_ID, Data.MIMETYPE,
						new ContactAccountFilter().buildSelection()),
				new String[]{contactId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
				null);
	}

	/**
	 * Joins given, middle and surname, adding a space only after a non-empty part. For example,
	 * given "Anna", an empty middle name and surname "Lee" give "Anna Lee".
	 */
	private String getDisplayName() {
		final Cursor c = ContactsHelper.getNames(getContentResolver(),
				contactId);
		final ContactCursor cur = new ContactCursor(c, true);
		final String givenName = cur
				.getString(Data.DATA2);
		final String middleName = cur
				.getString(Data.DATA5);
		final String surname = cur
				.getString(Data.DATA3);
		// The cursor is closed once the three name columns have been read.
		cur.close();
		final String displayName = String.format("%s%s%s",
				TextUtils.isEmpty(givenName) ? givenName : givenName + " ",
				TextUtils.isEmpty(middleName) ? middleName : middleName + " ",
				surname);
		// trim drops the trailing space left when the surname is empty, so given "Anna" alone
		// gives "Anna".
		return displayName.trim();
	}

	/**
	 * Re-queried each time the name is saved, so the latest name row is used.
	 */
	private String getNameRowId() {
		final Cursor c = ContactsHelper.getNames(getContentResolver(),
				contactId);
		return new ContactCursor(c, true)
				.getStringAndClose(Data._ID);
	}

	/**
	 * The id must be loaded first, because both the observer URI and onListChanged read contactId.
	 */
	private void refresh() {
		loadContactId();
		registerContactObserver();
		onListChanged();
	}

	/**
	 * Force refresh after every contact update.
	 */
	private void registerContactObserver() {
		// The observer is only registered when a contact exists. It watches the contact's URI with
		// notifyForDescendants false, and onDestroy unregisters it.
		if (hasContact())
			getContentResolver().registerContentObserver(
					Uri.withAppendedPath(Contacts.CONTENT_URI, contactId),
					false, contentObserver);
	}

	private void loadContactId() {
		contactId = new ContactIdentity(this).getContactId();
	}

	/**
	 * Populate details views.
	 */
	private void populateDetails() {
		final ContactLookup contactLookup = new ContactLookup(
				getContentResolver(), contactId);
		// A contact with no data rows is opened in the platform editor for this id, and this
		// activity finishes.
		if (!contactLookup.hasData()) {
			IntentLauncher.editContact(this, contactId);
			finish();
		} else {
			// Clearing first makes each rebuild replace the list instead of appending to it. The
			// order is: photo, name header, phone section, then the optional "More" items.
			detailViews.clear();
			final View photoView = ContactPhotoViewFactory.createPhotoView(contactId, this);
			detailViews.add(photoView);
			detailViews.add(createNameHeader());

			addPhoneSection(R.string.contactEditPhones, R.string.contactEditAddPhone,
					R.string.contactEditPhone, CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
					CommonDataKinds.Phone.NUMBER, queryPhoneData());
			final RestrictedContactEditMenu menu =
					new RestrictedContactEditMenu(this, contactId);
			// The photo, favourite, ringtone and delete items appear only when ContactIdentity
			// finds the contact.
			if (new ContactIdentity(this).hasContact()) {
				detailViews.add(ViewFactory.createHeader(this, R.string.contactEditMore));
				detailViews.add(menu.createPhotoItem());
				detailViews.add(menu.createFavouriteItem());
				detailViews.add(menu.createRingtoneItem());
				detailViews.add(menu.createDeleteItem());
			}

			getListView().setViews(detailViews);
		}
	}

	/**
	 * Adds a header, then an "add" editor with an empty row id and TYPE_MOBILE as its default
	 * type, then one editor per cursor row carrying that row's _ID, value and type.
	 */
	private void addPhoneSection(final int titleResId, final int addResId, final int entryResId,
							final String mimeType, final String dataColumn, final Cursor cursor) {
		detailViews.add(ViewFactory.createHeader(this, titleResId));
		detailViews.add(new ContactFieldEditor(ContactEditActivity.this, mimeType,
				dataColumn, contactId, "", getString(addResId),
				CommonDataKinds.Phone.TYPE_MOBILE).createView());
		CursorIterator.forEach(cursor,
				new CursorIterator.CursorCallback() {

					@Override
					public void onRow(Cursor c) {
						final ContactCursor row = new ContactCursor(c);
						final String id = row.getString(Data._ID);
						final String data = row.getString(dataColumn);
						final int type = row.getInt(CommonDataKinds.Phone.TYPE);

						final TextView view =
								new ContactFieldEditor(ContactEditActivity.this, mimeType,
									dataColumn, contactId, id, data, type).createView();
						// Adds pretty formatted text to just created view
						view
								.setText(((TextView) new ContactDataBinder(
										ContactEditActivity.this, c).createView(true)).getText());
						detailViews.add(view);
					}
				});
	}

	/**
	 * Creates headline for name - with the possibility to change the name.
	 */
	private View createNameHeader() {
		// Show name from contacts by default
		final String displayName = getDisplayName();
		// The button shows a placeholder string when the name is empty, but the dialog is
		// prefilled with the raw display name, which may be empty.
		final String name = TextUtils.isEmpty(displayName) ? getString(R.string.contactEditAddName)
				: displayName;

		final ContactEditActivity activity = this;
		return ViewFactory.createButton(this,
				name, null, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						DialogInputs.setEditTextInputType(
								DialogFacade.createTextInputDialogText(activity,
										displayName,
										R.string.contactEditNameMiddleSurname, new TextCallback() {

											@Override
											public void onResult(String input) {
												// NameParts splits the typed text, and the result is
												// written to the name row looked up at save time.
												new ContactNameWriter(getContentResolver())
														.saveName(contactId, getNameRowId(), new NameParts(
																input));
											}
										}),
								InputType.TYPE_TEXT_FLAG_CAP_WORDS);
					}
				});
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are handled only with RESULT_OK and a set cropHelper. Code 2 starts cropping
		// directly, code 1 imports the image from data first, and code 3 is the crop result. The
		// codes differ, so at most one branch runs.
		if (resultCode == RESULT_OK && cropHelper != null) {
			if (requestCode == 2) {
				cropHelper.startCrop();
			}
			if (requestCode == 1) {
				cropHelper.setImportedImage(data);
				cropHelper.startCrop();
			}
			if (requestCode == 3) {
				// The cropped bitmap is read and saved to the contact off the main thread.
				ActivityHelper.runInBackground(ContactEditActivity.this, new Runnable(){

					@Override
					public void run() {
						new ContactPhotoWriter(ContactEditActivity.this.getContentResolver())
								.savePhotoBitmap(contactId, cropHelper.getCroppedBitmap(data));
					}
				});

			}
		}
	}

	@Override
	public void onBackPressed() {
		// Number of empty lines restricted by intent
		final ContentResolver contentResolver = getContentResolver();
		// If every empty phone row is also a restricted one, the counts match (0 and 0 included).
		// For example, 2 empty and 2 restricted leads to cleanup and leaving, while 3 empty and 1
		// restricted leads to the valid-row check.
		final int restrictedEmptyPhone =
				new ContactCursor(
						ContactsHelper.queryRestrictedEmptyRows(contentResolver, contactId))
						.getCountAndClose();

		// Number of all empty lines
		final int allEmptyPhone = new ContactCursor(
						ContactsHelper.queryEmptyRows(contentResolver, contactId))
						.getCountAndClose();

		final boolean allFieldsEmptyOrRestricted = allEmptyPhone == restrictedEmptyPhone;
		if (allFieldsEmptyOrRestricted) {
			EmptyNumbersCleaner.run(this, contactId);
			super.onBackPressed();
		} else {
			// Valid row exists
			final boolean hasValidRow =
					new ContactCursor(
							ContactsHelper.queryValidRows(contentResolver,
									contactId))
							.getCountAndClose() > 0;

			if (hasValidRow) {
				// At least one non-empty row
				super.onBackPressed();
			} else {
				// No row, ask user before leaving
				DialogFacade.showConfirmDialog(
						this,
						R.string.contactEditEmptyContact,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Calling the superclass directly skips this override, so the
								// checks do not run again after the user confirms.
								ContactEditActivity.super.onBackPressed();
							}
						});

			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// refresh loads the id, registers the observer and builds or creates the contact.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	@Override
	protected void onListChanged() {
		// An existing contact gets the intent's phone added and its views built. An integer id
		// that no longer resolves finishes the activity, while any other id starts account
		// selection for a new contact.
		if (hasContact()) {
			addPhoneFromIntent();
		} else {
			if (ContactIdUtils.isInteger(contactId)) {
				finish();
			} else {
				createContact();
			}
		}
	}
}
