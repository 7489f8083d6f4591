package app.base.android.launcher.images;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;

import app.contacts.ContactsHelper;
import app.data.ObserverRegistry;
import app.ui.DrawableUtils;

import iconcache.ConcurrentCache;

/**
 * Pictures of list rows, kept while the provider behind them does not change.
 */
public class ImageCache {

    /**
     * Contact photos by contact id; any change of the contacts drops them all.
     */
    public static final ImageCache contactPhotos = new ImageCache();

    private final ConcurrentCache cache = new ConcurrentCache();
    private final ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            cache.clear();
        }
    };
    private ContentResolver watched;

    /**
     * @param iconNumber The app's icon ("icon" + number) for a contact without a photo; the contact
     *                   placeholder when the app has no such icon.
     */
    public Drawable load(String contactId, Context context, int iconNumber) {
        watch(context);
        Drawable photo = (Drawable) cache.get(contactId);
        if (photo == null) {
            photo = ContactsHelper.loadDrawableByUri(contactId, context.getContentResolver(), false);
            if (photo == null) {
                photo = DrawableUtils.getDrawableByName(context, "icon" + iconNumber);
            }
            photo = photo != null ? photo : ContactsHelper.loadContactDrawable(null, context, false);
            cache.put(contactId, photo);
        }
        return photo;
    }

    /**
     * The photos are those of the provider that the context's resolver reaches.
     */
    private synchronized void watch(Context context) {
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        if (resolver != watched) {
            watched = resolver;
            cache.clear();
            new ObserverRegistry(resolver).register(ContactsContract.Contacts.CONTENT_URI, true, observer);
        }
    }
}
