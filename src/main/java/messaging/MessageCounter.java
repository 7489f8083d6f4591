package messaging;

import android.content.Context;
import android.telephony.SmsMessage;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * The label of the send button: how many characters are left in the SMS being written, and how many SMS
 * the text takes.
 */
public class MessageCounter {

    private final Context context;

    public MessageCounter(Context context) {
        this.context = context;
    }

    public String format(String text) {
        final int[] length = SmsMessage.calculateLength(text, false);
        return context.getString(R.string.messageCounter, length[2], length[0]);
    }
}
