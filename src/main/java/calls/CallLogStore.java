package calls;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;

import app.data.ObserverRegistry;
import calllog.CallLogFactory;
import calllog.CallLogHelper;
import cursors.CursorSources;

/**
 * The call log as the phone screen lists, watches and clears it.
 */
public class CallLogStore {

    private final CallLogHelper helper;

    private CallLogStore(CallLogHelper helper) {
        this.helper = helper;
    }

    public static CallLogStore get(Context context) {
        return new CallLogStore(CallLogFactory.createHelper(context));
    }

    public CursorSources.Source contentSource(Context context) {
        return helper::queryAll;
    }

    public int clear(ContentResolver resolver) {
        return helper.deleteAll(resolver);
    }

    /**
     * Watches the system call log itself, so that a permission granted later still brings changes.
     */
    public void registerObserver(Context context, ContentObserver observer) {
        new ObserverRegistry(context.getContentResolver()).register(CallLogHelper.CONTENT_URI, true, observer);
    }

    public void unregisterObserver(Context context, ContentObserver observer) {
        new ObserverRegistry(context.getContentResolver()).unregister(observer);
    }
}
