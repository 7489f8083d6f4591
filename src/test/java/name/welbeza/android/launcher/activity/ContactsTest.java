/*
 * Grants the contacts permissions and writes three contacts through the content resolver before
 * each test, as raw contacts with a name row and, for two, a number row. Tests start screens with
 * window focus, read the visible non-editable texts depth first with list rows included, tap views
 * found by their text, and answer dialogs from DialogFacade. Settings are written to
 * AppPreferences before a screen starts; results show in started intents, activity results and
 * ContactsHelper queries. settle waits for a task run through ActivityHelper.runInBackground and
 * then idles the main looper.
 */
package name.welbeza.android.launcher.activity;

import static name.welbeza.android.launcher.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.contacts.ContactsHelper;
import app.prefs.AppPreferences;
import app.startup2.DialogFacade;

import cursor.ContactCursor;

import host.provider.ContactsProvider;

import contacts.ContactSummary;

import name.welbeza.android.launcher.Host;
import name.welbeza.android.launcher.activity.contact.RawContactCreator;
import name.welbeza.android.launcher.bigmessages.R;

import threads.ActivityHelper;

/**
 * The contact screens as a user with three contacts (Ann, starred; Bob; Carl without a number) uses
 * them: the list and its search, favourites, a contact's details, the editor and the pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * The ids are the contacts' ids as the screens take them in "contact_id", not the raw contact
     * ids.
     */
    private String ann;
    private String bob;
    private String carl;

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static AppPreferences preferences() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * A contact as the contacts app saves it: a raw contact with a name row and a number row.
     */
    private static String contact(String given, String family, String number, boolean starred) {
        // An empty raw contact is inserted first; the last segment of its uri is its id, which the
        // data rows point to.
        final String raw = resolver().insert(RawContacts.CONTENT_URI, new ContentValues()).getLastPathSegment();
        final ContentValues name = new ContentValues();
        name.put(Data.RAW_CONTACT_ID, raw);
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, given);
        name.put(StructuredName.FAMILY_NAME, family);
        resolver().insert(Data.CONTENT_URI, name);
        // With no number no phone row is written, so that contact is left out of the list while it
        // shows only contacts with a number.
        if (number != null) {
            final ContentValues phone = new ContentValues();
            phone.put(Data.RAW_CONTACT_ID, raw);
            phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            phone.put(Phone.NUMBER, number);
            phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver().insert(Data.CONTENT_URI, phone);
        }
        // The raw contact's CONTACT_ID is the id of the contact its rows are joined into, and the
        // cursor is closed once it is read.
        final String id = new ContactCursor(resolver().query(Uri.withAppendedPath(RawContacts.CONTENT_URI, raw), null,
                null, null, null), true).getStringAndClose(RawContacts.CONTACT_ID);
        if (starred) {
            // Starring needs the contact id, so it comes only after the lookup.
            ContactsHelper.starContact(id, resolver());
        }
        return id;
    }

    @Before
    public void setUp() {
        Host.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS");
        ann = contact("Ann", "Smith", "+420 111 222 333", true);
        bob = contact("Bob", "Brown", "222", false);
        carl = contact("Carl", "Jones", null, false);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        final ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // The window gets focus, as a screen a user opens has, before the posted work runs.
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static Intent contactIntent(String id) {
        return new Intent().putExtra("contact_id", id);
    }

    /**
     * The views of a view, a list's rows and headers included, depth first.
     */
    private static List<View> views(View view) {
        final List<View> all = new ArrayList<View>();
        all.add(view);
        // A list's rows are fetched from its adapter with no view to reuse, so rows off screen
        // count too; a list without an adapter is walked as a plain view group.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            final ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                all.addAll(views(adapter.getView(i, null, (ListView) view)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    private static List<String> texts(View root) {
        final List<String> texts = new ArrayList<String>();
        for (View view : views(root)) {
            // Edit fields are left out, so typed search text never shows among the rows;
            // visibility is checked only on the view itself, not on its parents.
            if (view instanceof TextView && !(view instanceof EditText) && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static List<String> rows(Activity screen) {
        // Starting at the content view leaves the window's title and decoration out.
        return texts(screen.findViewById(android.R.id.content));
    }

    private static void tap(Activity screen, String text) {
        // With no view showing the text, find returns null and the test fails here.
        find(screen.findViewById(android.R.id.content), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View dialog() {
        final Dialog dialog = DialogFacade.currentDialog();
        // Null when no dialog is open, which assertNull(dialog()) relies on.
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    private static void tapInDialog(String text) {
        find(dialog(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Types into the dialog's text field and confirms it.
     */
    private static void enter(String text) {
        ((EditText) dialog().findViewById(android.R.id.edit)).setText(text);
        // The OK label is read from the platform's strings, so it matches the button the dialog
        // shows.
        tapInDialog(RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        settle();
    }

    /**
     * Waits for the background writes, then for what they change on the screen.
     */
    private static void settle() {
        // The latch is counted down by a task run through ActivityHelper.runInBackground; a wait
        // of more than ten seconds fails the test, and an interrupt becomes an AssertionError.
        final CountDownLatch done = new CountDownLatch(1);
        ActivityHelper.runInBackground(done::countDown);
        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    private static Intent started(Activity screen) {
        // Each call removes the intent it returns, so a second call gives the next start or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theListShowsTheContactsAndFindsThemByName() {
        final ContactsActivity list = start(ContactsActivity.class, new Intent());
        // Only contacts with a number, as the settings say at first.
        assertEquals(List.of("Ann Smith", "Bob Brown"), rows(list));

        ((EditText) list.findViewById(R.id.search)).setText("bo");
        // The search "bo" keeps only the contact whose name matches it.
        assertEquals(List.of("Bob Brown"), rows(list));
        ((EditText) list.findViewById(R.id.search)).setText("x");
        // With no match the list shows a single "Nothing found" row.
        assertEquals(List.of("Nothing found"), rows(list));

        // A new start reads both settings: the contact without a number joins, and names show
        // surname first, sorted by it.
        preferences().putBoolean("contactsShowWithPhoneOnly", false);
        preferences().putBoolean("contactsShowSurnameFirst", true);
        assertEquals(List.of("Brown, Bob", "Jones, Carl", "Smith, Ann"), rows(start(ContactsActivity.class, new Intent())));
    }

    @Test
    public void theListMakesRoomForTheKeyboardOfItsSearch() {
        final ContactsActivity list = start(ContactsActivity.class, new Intent());
        // Only the adjust bits are compared, so other soft input bits may be set.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                list.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }

    @Test
    public void favouritesShowTheStarredContacts() {
        // This setting adds the toggle row that switches between all contacts and favourites.
        preferences().putBoolean("contactsShowSwitcherToFavourites", true);
        final ContactsActivity list = start(ContactsActivity.class, new Intent());
        ((EditText) list.findViewById(R.id.search)).setText("b");
        // The row shows the current choice, so tapping "All contacts" turns it to "Favourites
        // only".
        tap(list, "Show: All contacts");
        // The toggle keeps the search: Bob is no favourite.
        assertEquals(List.of("Show: Favourites only", "Nothing found"), rows(list));
        ((EditText) list.findViewById(R.id.search)).setText("");
        assertEquals(List.of("Show: Favourites only", "Ann Smith"), rows(list));

        preferences().putBoolean("contactsShowSwitcherToFavourites", false);
        // The favourites screen lists only starred contacts without any toggle.
        assertEquals(List.of("Ann Smith"), rows(start(FavouritesActivity.class, new Intent())));
    }

    @Test
    public void aContactOpensWithItsNumbersAndClosesOnceDeleted() {
        final ContactsActivity list = start(ContactsActivity.class, new Intent());
        tap(list, "Ann Smith");
        // The tap only records the start; the details screen is built from that intent below.
        final Intent open = started(list);
        assertEquals(ContactActivity.class.getName(), open.getComponent().getClassName());

        ContactActivity contact = start(ContactActivity.class, open);
        assertEquals(List.of("Ann Smith", "Mobile: +420 111 222 333"), rows(contact));

        // The items that change it, as the settings show them.
        preferences().putBoolean("contactDetailMore", true);
        preferences().putBoolean("contactDetailEdit", true);
        contact = start(ContactActivity.class, open);
        // The settings add the More and Edit rows, and the photo row shows with them.
        assertEquals(List.of("Ann Smith", "Mobile: +420 111 222 333", "More", "Edit the contact", "Show the photo"), rows(contact));
        tap(contact, "Edit the contact");
        final Intent edit = started(contact);
        assertEquals(ContactEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ann, edit.getStringExtra("contact_id"));

        // The contact is deleted behind the open screen's back: after idling that screen finishes,
        // and a new one for the deleted id finishes at once.
        ContactsHelper.tryDeleteContact(ann, resolver());
        ShadowLooper.idleMainLooper();
        assertTrue(contact.isFinishing());
        assertTrue(start(ContactActivity.class, contactIntent(ann)).isFinishing());
    }

    @Test
    public void thePickersReturnWhatTheirCallersRead() {
        final ContactsPickerActivity contacts = start(ContactsPickerActivity.class, new Intent());
        tap(contacts, "Bob Brown");
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        assertEquals(bob, shadowOf(contacts).getResultIntent().getStringExtra("contact_id"));

        // Picks among the numbers of one contact, given by its id.
        final ContactPhonePickerActivity numbers = start(ContactPhonePickerActivity.class, contactIntent(ann));
        tap(numbers, "Ann Smith");
        // The name picks nothing; the number picks its data row.
        assertFalse(numbers.isFinishing());
        tap(numbers, "Mobile: +420 111 222 333");
        // The result is the id of the number's data row, read back here to its number.
        final String row = shadowOf(numbers).getResultIntent().getStringExtra("mime_id");
        assertEquals("+420 111 222 333", new ContactCursor(ContactsHelper.getDataRow(resolver(), row), true)
                .getStringAndClose(Phone.NUMBER));

        // A contact, then one of its numbers: the number's data row.
        final ContactsPhonePickerActivity both = start(ContactsPhonePickerActivity.class, new Intent());
        tap(both, "Ann Smith");
        final Intent pick = started(both);
        assertEquals(ContactPhonePickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(ann, pick.getStringExtra("contact_id"));
        // The number picker's result is handed to the combined picker as the answer to its
        // request; it passes the same data row id on and finishes.
        shadowOf(both).receiveResult(pick, Activity.RESULT_OK, shadowOf(numbers).getResultIntent());
        assertEquals(row, shadowOf(both).getResultIntent().getStringExtra("mime_id"));
        assertTrue(both.isFinishing());
    }

    @Test
    public void aNewContactIsMadeEditedStarredAndDeleted() {
        preferences().putBoolean("contactDetailDelete", true);
        // A sync adapter for the contacts authority and an account of its type make that account a
        // choice where the new contact is saved.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[]{
                new SyncAdapterType(ContactsContract.AUTHORITY, "org.example", true, true)});
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ann@example.org", "org.example"));
        // As the call log's "Add to contacts" opens it.
        final Intent add = new Intent().putExtra("phone", "555 123");
        // Opened with a phone number and no contact id, the editor asks first where the new
        // contact goes.
        ContactEditActivity editor = start(ContactEditActivity.class, add);
        assertEquals(List.of("Save the new contact to", "This phone", "ann@example.org", "The contacts app"), texts(dialog()));
        // The contacts app gets the number in an insert intent and the editor finishes.
        tapInDialog("The contacts app");
        assertEquals("555 123", started(editor).getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertTrue(editor.isFinishing());

        editor = start(ContactEditActivity.class, add);
        // This phone creates the contact here and puts its id into the editor's own intent.
        tapInDialog("This phone");
        final String id = editor.getIntent().getStringExtra("contact_id");
        assertEquals(List.of("Add a name", "Phone numbers", "Add a phone number", "555 123", "More",
                "Change the photo", "Add to favourites", "Ringtone", "Delete the contact"), rows(editor));

        tap(editor, "Add a name");
        // The whole text is stored as the contact's name.
        enter("John Paul Smith");
        assertEquals("John Paul Smith", new ContactSummary(editor, id).label());
        tap(editor, "555 123");
        enter("555 999");
        // Added in the dialog titled "Mobile", the number is stored as a mobile one.
        tap(editor, "Add a phone number");
        enter("777");
        // Only the first ten rows are checked.
        assertEquals(List.of("John Paul Smith", "Phone numbers", "Add a phone number", "555 999", "Mobile: 777",
                "More", "Change the photo", "Add to favourites", "Ringtone", "Delete the contact"), rows(editor).subList(0, 10));

        tap(editor, "Add to favourites");
        // Starring is written to the provider, and the row turns into its opposite.
        assertTrue(ContactsHelper.isStarred(id, resolver()));
        assertNotNull(find(editor.findViewById(android.R.id.content), "Remove from favourites"));

        tap(editor, "Delete the contact");
        // The delete asks first; after Yes the editor finishes and the contact is gone.
        tapInDialog("Yes");
        assertTrue(editor.isFinishing());
        assertEquals(0, ContactsHelper.getContactById(id, resolver()).getCount());
    }

    @Test
    public void leavingTheEditorDropsEmptyNumbersAndAsksAboutAnEmptyContact() {
        ContactEditActivity editor = start(ContactEditActivity.class, contactIntent(bob));
        tap(editor, "Mobile: 222");
        // An empty number is dropped when the editor is left, with no question, since the contact
        // keeps its name.
        enter("");
        editor.onBackPressed();
        settle();
        assertNull(dialog());
        assertTrue(editor.isFinishing());
        assertEquals(0, ContactsHelper.getPhones(resolver(), bob).getCount());

        // An empty name and no number: the contact is empty.
        editor = start(ContactEditActivity.class, contactIntent(ann));
        tap(editor, "Ann Smith");
        enter("");
        tap(editor, "Mobile: +420 111 222 333");
        enter("");
        // With neither name nor number the contact is empty, so leaving asks first and the editor
        // stays until Yes.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        tapInDialog("Yes");
        assertTrue(editor.isFinishing());

        // A contact with no data goes to the contacts app.
        editor = start(ContactEditActivity.class, contactIntent(new RawContactCreator(resolver()).createContact(null, null)));
        assertEquals(Intent.ACTION_EDIT, started(editor).getAction());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aPictureBecomesTheContactsPhotoCroppedToASquare() throws Exception {
        final ContactEditActivity editor = start(ContactEditActivity.class, contactIntent(bob));
        tap(editor, "Change the photo");
        tapInDialog("Choose a picture");
        final Intent pick = started(editor);
        // Choosing a picture asks other apps for content; the test answers with its own file
        // below.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A 300 by 200 PNG in the cache dir, returned as a file uri, is the picked picture.
        final File file = new File(editor.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        final Intent crop = started(editor);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

        final CropActivity cropper = start(CropActivity.class, crop);
        tap(cropper, "Use this picture");
        // The cropper's own result is handed back to the editor as the answer to its crop request.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
        // The list's thumbnail of the 200 x 200 square.
        final Bitmap photo = ((BitmapDrawable) ContactsHelper.loadDrawableByUri(bob, resolver(), false)).getBitmap();
        assertEquals(96, photo.getWidth());
        assertEquals(96, photo.getHeight());
    }

    /**
     * The contacts' provider with a full-size photo, which tells once it is closed.
     */
    public static class FullPhotoProvider extends ContactsProvider {
        /**
         * Static because Robolectric creates the provider; the test sets the file and reads the
         * flag through the class.
         */
        static File photo;
        static boolean closed;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY,
                        new Handler(Looper.getMainLooper()), e -> closed = true);
            } catch (IOException e) {
                // An IOException from opening becomes the FileNotFoundException that openFile
                // declares.
                throw new FileNotFoundException();
            }
        }
    }

    @Test
    public void aContactsFullPhotoIsClosedOnceRead() throws Exception {
        // Reset first, since the flag is static and would keep a value from an earlier test.
        FullPhotoProvider.closed = false;
        FullPhotoProvider.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(FullPhotoProvider.photo)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the provider under the contacts authority, so opening the photo reaches
        // openFile above.
        Robolectric.setupContentProvider(FullPhotoProvider.class, ContactsContract.AUTHORITY);
        // With true the photo is read through openFile of this provider, as the flag set on
        // closing shows.
        final Bitmap photo = ((BitmapDrawable) ContactsHelper.loadDrawableByUri(bob, resolver(), true)).getBitmap();
        // The close listener runs on a main-looper handler, so the looper must idle before the
        // flag is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(512, photo.getWidth());
        assertTrue(FullPhotoProvider.closed);
    }
}
