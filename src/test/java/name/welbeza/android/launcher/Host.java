package name.welbeza.android.launcher;

import android.content.SyncAdapterType;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import host.provider.CallLogProvider;
import host.provider.ContactsProvider;
import host.provider.TelephonyProvider;

/**
 * The host's part that Robolectric lacks: registers the stand-in providers of stubs/ for the start and the tests.
 */
public final class Host {

    private Host() {
    }

    public static void install() {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(TelephonyProvider.class, "sms;mms;mms-sms");
        // A device without accounts that sync data
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[0]);
    }
}
