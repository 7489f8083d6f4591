/*
 * Builds the detail screen for one call log entry found by callLogId. The number row opens
 * NumberActionDialog for the entry's number. The delete button asks for confirmation, removes the
 * entry through the CallLogFactory helper and closes the screen.
 */
package name.welbeza.android.launcher.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;

import app.res.DrawableIds;
import app.res.ResourceIds;

import calllog.CallLogFactory;

import cursor.ContactCursor;

import app.prefs.AppPreferences;

import ui.NumberActionDialog;

import utils.ContactIdUtils;

import app.views.ViewFactory;

import app.startup2.DialogFacade;
import app.startup2.Toasts;

/**
 * Detail view for the single call log entry given by callLogId: summary, number and an optional
 * delete button. Null views stay in the array.
 */
public class CallLogDetailActivity extends CallLogActivity {

    /**
     * Runs a new query on each call; createNumberView closes the cursor it gets.
     */
    Cursor queryCursor() {
        return CallLogFactory.createHelper(this).queryById(getContentResolver(), callLogId);
    }

    private View createDeleteButton() {
        // The delete button appears only when the call log delete preference is on.
        if (!new AppPreferences(this).isCallLogDeleteSystem()) {
            return null;
        }

        return ViewFactory.createButton(this, ResourceIds.dialogBad, DrawableIds.DELETE_ICON, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogFacade.showConfirmDialog(
                        CallLogDetailActivity.this,
                        ResourceIds.deleteEntry,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A delete count of zero or less shows the result toast; the
                                // screen finishes either way.
                                if (CallLogFactory.createHelper(CallLogDetailActivity.this).deleteByIdQuietly(getContentResolver(), callLogId) <= 0) {
                                    Toasts.showToastRes(CallLogDetailActivity.this, ResourceIds.deleteEntryResult);
                                }
                                finish();
                            }
                        });
            }
        });
    }

    private View createNumberView() {
        ContactCursor cursor = new ContactCursor(queryCursor(), true);

        final String number = cursor.getString("number");
        // A missing or unparsable number type becomes -1, which skips the type suffix.
        final int numberType = ContactIdUtils.parseOrDefault(cursor.getString("numbertype"), -1);
        cursor.close();

        // Entries without a number get no number row.
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        String label = number;
        if (numberType > 0) {
            // With a positive type the label reads like "5551234 (Mobile)", using the system label
            // for that type.
            String typeLabel = String.format(" (%s)", Phone.getTypeLabel(getResources(), numberType, null));
            label += typeLabel;
        }

        return ViewFactory.createTextButton(this,
                label,
                null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new NumberActionDialog(CallLogDetailActivity.this, number, true).show();
                    }
                });
    }

    View[] buildViews() {
        return new View[]{
                buildHeaderView(),
                createNumberView(),
                createDeleteButton()};
    }

}
