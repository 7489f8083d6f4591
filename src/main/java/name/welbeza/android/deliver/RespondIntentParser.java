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
		// For example, "123?body=x" gives "123".
		int pos = spec.indexOf('?');
		return (pos != -1) ? spec.substring(0, pos) : spec;
	}

	public String getBody() {
		Bundle extras = intent.getExtras();

		String body = "";
		if(extras != null) {
			String sm_body = extras.getString("sms_body");
			if(!TextUtils.isEmpty(sm_body)) {
				body = sm_body;
			}

			// EXTRA_TEXT overrides sms_body when both are non-empty.
			String extra_txt = extras.getString(Intent.EXTRA_TEXT);
			if(!TextUtils.isEmpty(extra_txt)) {
				body = extra_txt;
			}
		}

		return body;
	}

	public String getAddress() {
		String original_addr = "";

		Bundle extras = intent.getExtras();
		if(extras != null) {
			String addr_hint = extras.getString("address");
			if(!TextUtils.isEmpty(addr_hint)) {
				original_addr = addr_hint;
			}
		}

		// The data Uri is used only when the "address" extra is missing or empty.
		if(TextUtils.isEmpty(original_addr)) {
			Uri smsToUri = intent.getData();

			// For example, smsto:123;456?body=hi gives 123;456, which becomes 123,456.
			String raw_addr = (smsToUri == null) ? "" : stripQuery(smsToUri);
			// Recipients separated by ';' are converted to ',' separators.
			original_addr = (raw_addr != null) ? raw_addr.replace(";", ",") : raw_addr;
		}

		return original_addr;
	}
}
