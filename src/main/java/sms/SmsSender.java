package sms;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import store.SmsStore;

/**
 * Sends an SMS through the phone, in as many parts as its length takes, and keeps it in the SMS store as
 * sent (the store keeps only what the default SMS app writes).
 */
public class SmsSender {

    private final Context context;
    private final String address;

    /**
     * @param address The number that the message is stored under.
     */
    public SmsSender(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    public void send(String phone, String text) {
        final SmsManager manager = SmsManager.getDefault();
        if (SmsMessage.calculateLength(text, false)[0] > 1) {
            manager.sendMultipartTextMessage(phone, null, manager.divideMessage(text), null, null);
        } else {
            manager.sendTextMessage(phone, null, text, null, null);
        }
        SmsStore.insertSent(context.getContentResolver(), address, text, System.currentTimeMillis());
    }
}
