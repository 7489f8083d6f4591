/*
 * Pulls a message body and a recipient address out of an intent. The body comes from extras only.
 * The address falls back to the intent's data URI when the extras hold none.
 */
package name.welbeza.android.deliver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class RespondIntentParser {

	private final Intent intent;

	public RespondIntentParser(Intent intent) {
		this.intent = intent;
	}

	// Remove the query string if any.
	private String stripQuery(Uri uri) {
		String spec = uri.getSchemeSpecificPart();
		// For smsto:123?body=hi, the scheme-specific part is 123?body=hi, and the result is 123. A
		// part without '?' is returned whole.
		int pos = spec.indexOf('?');
		return (pos != -1) ? spec.substring(0, pos) : spec;
	}

	public String getBody() {
		Bundle extras = intent.getExtras();

		String body = "";
		if(extras != null) {
			String smsBody = extras.getString("sms_body");
			if(!TextUtils.isEmpty(smsBody)) {
				body = smsBody;
			}

			// EXTRA_TEXT is read after sms_body, so when both are non-empty EXTRA_TEXT wins. With
			// no extras, the body stays "".
			String extraText = extras.getString(Intent.EXTRA_TEXT);
			if(!TextUtils.isEmpty(extraText)) {
				body = extraText;
			}
		}

		return body;
	}

	public String getAddress() {
		String address = "";

		Bundle extras = intent.getExtras();
		if(extras != null) {
			String addressHint = extras.getString("address");
			if(!TextUtils.isEmpty(addressHint)) {
				address = addressHint;
			}
		}

		if(TextUtils.isEmpty(address)) {
			Uri smsToUri = intent.getData();

			// With no data URI the address stays "". Otherwise, for example, 123;456 becomes
			// 123,456 on the next line.
			String rawAddress = (smsToUri == null) ? "" : stripQuery(smsToUri);
			// Recipients separated by ';' are converted to ',' separators.
			address = (rawAddress != null) ? rawAddress.replace(";", ",") : rawAddress;
		}

		return address;
	}
}
