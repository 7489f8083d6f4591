package app.data;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

/**
 * Registers content observers; a URI that no provider serves, or that the app may not read, is
 * skipped.
 */
public class ObserverRegistry {

    private final ContentResolver resolver;

    public ObserverRegistry(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void register(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        try {
            resolver.registerContentObserver(uri, notifyForDescendants, observer);
        } catch (SecurityException e) {
            // No such provider, or no permission to read it
        }
    }

    public void unregister(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
    }
}
