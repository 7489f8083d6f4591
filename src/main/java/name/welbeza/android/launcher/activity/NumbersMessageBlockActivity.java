/*
 * Number filter list for blocked incoming messages, with a header button that opens a message
 * picker. The picker returns an "address" extra, which MessagesPickerActivity sets, and
 * onActivityResult adds it to the list.
 */
package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.view.View;

import config.AppConfig;

import resources.Drawables;
import resources.Strings;

import app.navigation.IntentLauncher;

import views.ListItems;

/**
 * Activity for managing blocked numbers.
 */
public class NumbersMessageBlockActivity extends NumbersFilterActivity {

    @Override
    String getFilterKey() {
        return "messagesFilterIncomingBlockList";
    }

    /**
     * One static intent, shared by every instance, that asks for an SMS address.
     */
    private final static Intent pickSmsAddressIntent = new Intent("com.example.biglauncher.GET_CONTENT_RAW")
            .setType("vnd.android.cursor.item/telephony.sms.address");

    private void launchMessagePicker(View view) {
        // The class argument is null while messages are disabled, otherwise
        // MessagesPickerActivity. Request code 2992 is matched in onActivityResult.
        IntentLauncher.startForResult(this, AppConfig.getInstance().isMessagesDisabled() ? null : MessagesPickerActivity.class, pickSmsAddressIntent, 2992);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only an OK result for 2992 that carries data adds an address; the base handler runs
        // first.
        if (requestCode == 2992 && data != null) {
            String address = data.getStringExtra("address");
            this.addNumber(address);
        }
    }

    @Override
    View getHeaderView() {
        return ListItems.button(this, Strings.blockFromMessages, Drawables.messages, this::launchMessagePicker);
    }

}
