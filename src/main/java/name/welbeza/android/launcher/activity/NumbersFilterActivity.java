/*
 * Keeps an editable list of phone numbers in the app preferences. getNumbers reads the stored
 * array under getFilterKey(), and setNumbers writes it back and redraws. addNumber and
 * deleteNumber each read the current list, change it and save it. showNumbers builds all rows anew
 * each time: the subclass header, an add button, then one row per number whose tap asks to delete
 * it.
 */
package name.welbeza.android.launcher.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialogs.TextCallback;
import app.prefs.AppPreferences;
import app.startup2.DialogFacade;
import app.startup2.DialogInputs;
import app.ui.DrawableUtils;

import name.welbeza.android.activity.ScrollListActivity;

import resources.Drawables;
import resources.Strings;

import views.ListItems;

/**
 * A list of phone numbers that a call or message filter reads, stored "~"-joined under
 * getFilterKey(). A number is added by typing it (or through the header's picker) and deleted by
 * tapping it.
 */
public abstract class NumbersFilterActivity extends ScrollListActivity {

    abstract String getFilterKey();

    /**
     * A row above the list, or null.
     */
    abstract View getHeaderView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNumbers();
    }

    private List<String> getNumbers() {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and add or
        // remove on it would throw.
        return new ArrayList<String>(Arrays.asList(new AppPreferences(this).getStringArray(getFilterKey())));
    }

    private void setNumbers(List<String> numbers) {
        // Each change is saved before the list is redrawn, so the rows show the stored numbers.
        new AppPreferences(this).setTildeList(getFilterKey(), numbers);
        showNumbers();
    }

    /**
     * An empty number or one already listed is not added again.
     */
    void addNumber(String number) {
        final List<String> numbers = getNumbers();
        // With "555" stored, typing " 555 " trims to "555" and is skipped; a blank entry trims to
        // "" and is skipped too.
        if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
            numbers.add(number);
            setNumbers(numbers);
        }
    }

    private void deleteNumber(final String number) {
        DialogFacade.showConfirmDialog(this, Strings.numberDeleteConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final List<String> numbers = getNumbers();
                // Removes the first match only. The list is read again when the user confirms, so
                // it is the stored one at that moment.
                numbers.remove(number);
                setNumbers(numbers);
            }
        });
    }

    private void typeNumber(View view) {
        // The dialog's field takes phone input, and the text is trimmed before addNumber checks
        // it.
        DialogInputs.setEditTextInputType(DialogFacade.createTextInputDialog(this, Strings.numberAdd, new TextCallback() {
            @Override
            public void onResult(String number) {
                addNumber(number.trim());
            }
        }), InputType.TYPE_CLASS_PHONE);
    }

    private void showNumbers() {
        final List<View> views = new ArrayList<View>();
        views.add(getHeaderView());
        views.add(ListItems.button(this, Strings.numberAdd, Drawables.addScreen, this::typeNumber));
        for (final String number : getNumbers()) {
            // The delete icon is loaded anew for each row.
            views.add(ListItems.item(this, number, DrawableUtils.loadDrawable(this, Drawables.delete), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteNumber(number);
                }
            }));
        }
        getListView().setItems(views);
    }
}
