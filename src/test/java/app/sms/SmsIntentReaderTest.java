package app.sms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsIntentReaderTest {

    @Test
    public void readsRecipientsAndBodyOfASendToIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:123;456?body=ignored"))
                .putExtra("sms_body", "hello")
                .putExtra(Intent.EXTRA_TEXT, "hi there");
        SmsIntentReader reader = new SmsIntentReader(intent);
        assertEquals("123,456", reader.getAddress());
        assertEquals("hi there", reader.getBody());
    }

    @Test
    public void addressExtraWinsOverTheUri() {
        Intent intent = new Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("sms:789"))
                .putExtra("address", "555");
        assertEquals("555", new SmsIntentReader(intent).getAddress());
        assertEquals("", new SmsIntentReader(intent).getBody());
    }
}
