/*
 * Builds a click listener that starts ContactEditActivity through IntentLauncher, with the number
 * passed under the "phone" extra.
 */
package name.welbeza.android.launcher.widget.views.actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.navigation.IntentLauncher;
import name.welbeza.android.launcher.activity.ContactEditActivity;

/**
 * Opens a new contact with the number filled in.
 */
public class AddToContacts {

    private final Activity activity;
    private final String number;

    public AddToContacts(Activity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    public View.OnClickListener build() {
        // The activity and number are fixed at construction; the lambda reads them only when the
        // view is clicked.
        return v -> IntentLauncher.start(activity, ContactEditActivity.class, new Intent().putExtra("phone", number));
    }
}
