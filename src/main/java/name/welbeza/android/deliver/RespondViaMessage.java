/*
 * Answers the telephony respond-via-message action by reading the address and body with
 * SmsIntentReader and reopening the same intent, retargeted, as MessageWriteActivity in a new
 * task.
 */
package name.welbeza.android.deliver;

import android.app.IntentService;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.sms.SmsIntentReader;

import name.welbeza.android.launcher.activity.MessageWriteActivity;

/**
 * Handles respond-via-message requests by opening {@link MessageWriteActivity}.
 */
public class RespondViaMessage extends IntentService {

    public RespondViaMessage() {
        super(RespondViaMessage.class.getName());
        // With redelivery on, an intent whose handling is cut short by the process dying is
        // delivered again.
        setIntentRedelivery(true);
    }

    private void openMessageWriter(Intent intent, String address, String body) {
        // The incoming intent is reused, so its own extras travel along; NEW_TASK is added because
        // the activity is started from a service context.
        intent.setClass(this, MessageWriteActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("address", address)
                .putExtra("body", body)
                .putExtra("ignore_draft", true);

        startActivity(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!TelephonyManager.ACTION_RESPOND_VIA_MESSAGE.equals(intent.getAction())) {
            return;
        }

        SmsIntentReader reader = new SmsIntentReader(intent);
        openMessageWriter(intent, reader.getAddress(), reader.getBody());
    }

}
