/*
 * Builds a dialog titled with a phone number that offers to call it, to write it a message, to add
 * it to the contacts when that is offered, and to cancel. Each action button dismisses all of the
 * activity's dialogs before it runs its action.
 */
package ui;

import android.app.Activity;
import android.view.View;

import app.navigation.IntentLauncher;
import app.startup2.DialogFacade;
import app.views.ViewFactory;
import dial.DialIntentTask;
import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.widget.views.actions.AddToContacts;
import phone.PhoneNumber;

/**
 * The popup of a number: call it, write it a message or, when asked and no contact has it, add it
 * to the contacts.
 */
public class NumberActionDialog {

    private final Activity activity;
    private final String number;
    private final boolean offerAddToContacts;

    public NumberActionDialog(Activity activity, String number, boolean offerAddToContacts) {
        this.activity = activity;
        this.number = number;
        this.offerAddToContacts = offerAddToContacts;
    }

    /**
     * Dismisses first, so a dialog that the action opens itself is not closed along with this one.
     */
    private View row(int textId, int iconId, View.OnClickListener action) {
        return ViewFactory.createButton(activity, textId, iconId, v -> {
            DialogFacade.dismissAll(activity);
            action.onClick(v);
        });
    }

    public void show() {
        // Checked on each show, so a number that became a contact meanwhile no longer gets the add
        // row.
        final boolean addToContacts = offerAddToContacts && !new PhoneNumber(number).isContact(activity);
        // The third row is null when adding is not offered; cancel only dismisses the dialogs.
        DialogFacade.createTitledViewDialog(activity, number,
                row(R.string.callLogCallNow, R.drawable.call, v -> new DialIntentTask(activity, number).execute()),
                row(R.string.messageWrite, R.drawable.messages, v -> IntentLauncher.sendMessage(activity, number, "")),
                addToContacts ? row(R.string.callLogAddToContacts, R.drawable.contacts, new AddToContacts(activity, number).build()) : null,
                ViewFactory.createButton(activity, R.string.message_cancel, v -> DialogFacade.dismissAll(activity)));
    }
}
