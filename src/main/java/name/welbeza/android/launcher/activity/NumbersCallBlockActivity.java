/*
 * Number filter list for blocked incoming calls, with a header button that opens a call log
 * picker. The picker's result carries a "number" extra, which onActivityResult adds to the list.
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
public class NumbersCallBlockActivity extends NumbersFilterActivity {

    /**
     * One static intent, shared by every instance, that asks for a call log number.
     */
    private final static Intent pickCallLogIntent = new Intent("com.example.biglauncher.GET_CONTENT_RAW")
    		.setType("vnd.android.cursor.item/calllog.calls.number");

	@Override
    String getFilterKey() {
		return "phoneCallFilterIncomingBlockList";
	}

    private void launchCallLogPicker(View view) {
        // The class argument is null while phone features are disabled, otherwise the built-in
        // call log picker. Request code 1992 is matched in onActivityResult.
        IntentLauncher.startForResult(this, AppConfig.getInstance().isPhoneDisabled() ? null : CallLogPickerActivity.class, pickCallLogIntent, 1992);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; only an OK result for 1992 that carries data
        // adds a number here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1992 && data != null) {
            String number = data.getStringExtra("number");
            this.addNumber(number);
        }
    }
	
    @Override
    View getHeaderView() {
		return ListItems.button(this, Strings.blockFromCallLog, Drawables.callLog, this::launchCallLogPicker);
	}
	
}
