package popup;

import android.app.Activity;

import alerts.MessageNotifier;

/**
 * Calls the user's attention to the message popup: it vibrates and rings as the settings say.
 */
public class PopupHelper {

    private final Activity activity;

    public PopupHelper(Activity activity) {
        this.activity = activity;
    }

    public void display() {
        if (!activity.isFinishing()) {
            new MessageNotifier(activity).alert();
        }
    }
}
