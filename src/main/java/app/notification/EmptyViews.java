package app.notification;

import android.content.Context;
import android.view.View;

/**
 * Placeholders that never provide a view.
 */
public abstract class EmptyViews {

    /**
     * @param context Context.
     * @return Null object.
     */
    public static View createEmptyView(Context context) {
        // Always null, so callers must tolerate a missing view or banner.
        return null;
    }

    /**
     * @param context Context.
     * @return Null object.
     */
    public static View createEmptyBanner(Context context) {
        return null;
    }
}
