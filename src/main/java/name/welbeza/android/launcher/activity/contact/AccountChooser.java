/*
 * Offers the places a new contact can be saved, as buttons in a titled dialog. chooseAccount lists
 * the phone first, then each account that contactAccounts finds, then the contacts app. Each
 * button passes its name and type to the listener. The phone passes null for both, an account its
 * own name and type, and the contacts app a null name with its fixed type.
 */
package name.welbeza.android.launcher.activity.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.SyncAdapterType;
import android.provider.ContactsContract;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.startup2.DialogFacade;
import app.views.ViewFactory;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * Asks where a new contact goes: into the phone, into an account that keeps contacts, or into the
 * contacts app (the account type "com.biglauncher.system.intent").
 */
public class AccountChooser {

    public interface AccountListener {
        /**
         * @param accountName Null for the phone and the contacts app.
         */
        void onAccountSelected(String accountName, String accountType);
    }

    /**
     * Used for strings, icons, the account manager and the dialog.
     */
    private final Activity activity;

    public AccountChooser(Activity activity) {
        this.activity = activity;
    }

    private View choice(String label, int iconId, final String name, final String type, final AccountListener listener) {
        // Name and type are bound when the button is made, so a tap reports just that choice.
        return ViewFactory.createButton(activity, label, activity.getDrawable(iconId), v -> listener.onAccountSelected(name, type));
    }

    /**
     * The accounts whose contacts can be written from this device.
     */
    private List<Account> contactAccounts() {
        final List<Account> accounts = new ArrayList<Account>();
        for (SyncAdapterType adapter : ContentResolver.getSyncAdapterTypes()) {
            // Only sync adapters for the contacts provider that can upload changes count.
            if (ContactsContract.AUTHORITY.equals(adapter.authority) && adapter.supportsUploading()) {
                // Every account of a matching type is added, in the order the account manager
                // returns them.
                for (Account account : AccountManager.get(activity).getAccountsByType(adapter.accountType)) {
                    accounts.add(account);
                }
            }
        }
        return accounts;
    }

    /**
     * Shows the choice; the listener dismisses it.
     */
    public void chooseAccount(AccountListener listener, DialogInterface.OnCancelListener cancelListener) {
        final List<View> choices = new ArrayList<View>();
        choices.add(choice(activity.getString(R.string.accountChooserPhone), R.drawable.phone, null, null, listener));
        for (Account account : contactAccounts()) {
            choices.add(choice(account.name, R.drawable.contacts, account.name, account.type, listener));
        }
        choices.add(choice(activity.getString(R.string.accountChooserContactsApp), R.drawable.contacts, null,
                "com.biglauncher.system.intent", listener));
        final Dialog dialog = DialogFacade.createTitledViewDialog(activity, activity.getString(R.string.accountChooserTitle),
                choices.toArray(new View[0]));
        // Only a cancel reaches cancelListener; a choice goes to the account listener alone.
        dialog.setOnCancelListener(cancelListener);
    }
}
