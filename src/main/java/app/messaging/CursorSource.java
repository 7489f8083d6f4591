package app.messaging;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.Telephony;

import app.data.ObserverRegistry;
import cursor.CursorQuery;

/**
 * The unread messages of the phone's SMS store, and the changes to them.
 */
public class CursorSource {

    public Cursor query(Activity activity) {
        return CursorQuery.query(activity, Telephony.Sms.Inbox.CONTENT_URI, new String[]{BaseColumns._ID},
                Telephony.Sms.READ + " = 0", null, null);
    }

    public void registerObserver(Activity activity, ContentObserver observer) {
        new ObserverRegistry(activity.getContentResolver()).register(Telephony.Sms.CONTENT_URI, true, observer);
    }

    public void unregisterObserver(Activity activity, ContentObserver observer) {
        new ObserverRegistry(activity.getContentResolver()).unregister(observer);
    }
}
