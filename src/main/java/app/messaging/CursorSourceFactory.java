package app.messaging;

import android.app.Activity;

/**
 * The source of the messages tile's count.
 */
public abstract class CursorSourceFactory {

    public static CursorSource create(Activity activity) {
        return new CursorSource();
    }
}
