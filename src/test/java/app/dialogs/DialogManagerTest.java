package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPreferences;
import app.startup2.DialogFacade;
import app.startup2.DialogInputs;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    private Activity activity;

    @Before
    public void attach() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFacade.attachActivity(activity);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's row (header or adapter row) that shows the text. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (findText(view, text) != null) {
                return view;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, String text) {
        findText(dialog.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listPreferenceDialogMarksStoresAndReportsTheChoice() {
        new AppPreferences(activity).putString("contactsSearch", "display_name");
        final List<Object> reported = new ArrayList<Object>();
        DialogFacade.createListPreferenceDialog(activity, "contactsSearch", "Search by",
                new CharSequence[]{"All", "Name", "Alternative name"},
                new CharSequence[]{"", "display_name", "display_name_alt"},
                (preference, value) -> reported.add(value));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(android.R.id.list);

        assertEquals(4, list.getCount());
        assertTrue(row(list, "Name").isSelected());
        assertFalse(row(list, "All").isSelected());

        list.performItemClick(row(list, "Alternative name"), 3, 3);
        ShadowLooper.idleMainLooper();

        assertEquals("display_name_alt", new AppPreferences(activity).getStringPreference("contactsSearch"));
        assertEquals("display_name_alt", reported.get(0));
        assertFalse(dialog.isShowing());
        assertNull(DialogFacade.currentDialog());
    }

    @Test
    public void textDialogHandsTheEnteredTextToTheCallback() {
        final List<String> results = new ArrayList<String>();
        Dialog dialog = DialogFacade.createChoiceDialogText(activity, "example.org", 0, results::add);
        DialogInputs.setEditTextInputType(dialog, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        EditText edit = dialog.findViewById(android.R.id.edit);

        assertEquals("example.org", edit.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, edit.getInputType());

        edit.setText("www.example.com");
        click(dialog, activity.getString(android.R.string.ok));

        assertEquals("www.example.com", results.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmRunsOnlyTheYesListenerAndDismissAllClosesEveryDialog() {
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogFacade.showConfirmText(activity, "Delete?", (d, which) -> clicks.add(which));
        click(ShadowDialog.getLatestDialog(), "No");
        DialogFacade.showConfirmText(activity, "Delete?", (d, which) -> clicks.add(which));
        click(ShadowDialog.getLatestDialog(), "Yes");
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));

        DialogFacade.showMessageText(activity, "One", null);
        DialogFacade.createViewsDialog(activity, new TextView(activity));
        DialogFacade.dismissAll(activity);
        ShadowLooper.idleMainLooper();
        assertNull(DialogFacade.currentDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
