package name.welbeza.android.launcher;

import android.content.ContentProvider;
import android.content.SyncAdapterType;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import host.provider.CallLogProvider;
import host.provider.ContactsProvider;
import host.provider.TelephonyProvider;

/**
 * The host's part that Robolectric lacks: registers the stand-in providers of stubs/ for the start and the tests.
 */
public final class Host {

    /**
     * The providers of the last test, whose databases are closed before the next one's are opened.
     */
    private static final List<ContentProvider> providers = new ArrayList<ContentProvider>();

    private Host() {
    }

    public static void install() {
        for (ContentProvider provider : providers) {
            provider.shutdown();
        }
        providers.clear();
        providers.add(Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY));
        providers.add(Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY));
        providers.add(Robolectric.setupContentProvider(TelephonyProvider.class, "sms;mms;mms-sms"));
        // A device without accounts that sync data
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[0]);
    }
}
