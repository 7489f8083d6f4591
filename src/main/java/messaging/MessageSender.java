package messaging;

import android.app.Activity;
import android.text.TextUtils;

import app.prefs.AppPreferences;
import app.startup2.Toasts;

import name.welbeza.android.launcher.bigmessages.R;

import sms.SmsSender;

/**
 * Sends the writer's message to each of its numbers (separated by commas), tells the user and closes the
 * writer.
 */
public class MessageSender {

    private final Activity activity;

    public MessageSender(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param displayName Who the message goes to, as the user sees it.
     * @return False if there is no number or no text to send.
     */
    public boolean send(String address, String text, String displayName) {
        if (TextUtils.isEmpty(address.trim()) || TextUtils.isEmpty(text)) {
            Toasts.showToastRes(activity, TextUtils.isEmpty(text) ? R.string.messageNoText : R.string.messageNoRecipient);
            return false;
        }
        for (String recipient : address.split(",")) {
            if (!TextUtils.isEmpty(recipient.trim())) {
                new SmsSender(activity, recipient.trim()).send(recipient.trim(), text);
            }
        }
        if (new AppPreferences(activity).isMessageSendToastResultOkShow()) {
            Toasts.showToast(activity, activity.getString(R.string.messageSentTo, displayName));
        }
        activity.finish();
        return true;
    }
}
