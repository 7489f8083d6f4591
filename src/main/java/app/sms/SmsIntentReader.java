/*
 * Pulls the message body and the recipient from an intent that asks to send an SMS. Extras are
 * read first, and the data URI is the fallback for the recipient.
 */
package app.sms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads attributes of an incoming "send sms" intent.
 */
public class SmsIntentReader {

    private final Intent intent;

    public SmsIntentReader(Intent intent) {
        this.intent = intent;
    }

    /**
     * Drops any query after '?' in the scheme-specific part, so "smsto:123?body=hi" yields "123".
     */
    private String getAddressFromUri(Uri uri) {
        final String part = uri.getSchemeSpecificPart();
        final int pos = part.indexOf('?');
        return pos != -1 ? part.substring(0, pos) : part;
    }

    /**
     * @return Message body.
     */
    public String getBody() {
        String body = "";
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            final String value = extras.getString("sms_body");
            if (!TextUtils.isEmpty(value)) {
                body = value;
            }
            // Checked after "sms_body", so a non-empty EXTRA_TEXT wins when both are set. With
            // neither set, the body stays the empty string.
            final String text = extras.getString(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(text)) {
                body = text;
            }
        }
        return body;
    }

    /**
     * @return Recipient address.
     */
    public String getAddress() {
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            final String value = extras.getString("address");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        // With no non-empty "address" extra and no data URI, the result is the empty string.
        String address = "";
        final Uri uri = intent.getData();
        if (uri != null) {
            address = getAddressFromUri(uri);
        }
        // Recipients separated by semicolons become a comma separated list
        return address == null ? null : address.replace(";", ",");
    }
}
