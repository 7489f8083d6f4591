/*
 * Caches contact photos keyed by phone number. A miss resolves the number to a contact id and
 * loads that contact's drawable, storing a placeholder when there is none. get hands out the
 * caller's default drawable in place of the placeholder, while getOrLoad returns the placeholder
 * itself.
 */
package iconcache;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.contacts.ContactsHelper;
import app.ui.DrawableUtils;

/**
 * A drawable cache for contact icons
 *
 */
public class ResourceDrawableCache {
    private final static Drawable PLACEHOLDER = new BitmapDrawable();
    private final boolean highRes;
    private final ConcurrentCache cache = new ConcurrentCache();

    ResourceDrawableCache() {
        highRes = false;
    }

    public ResourceDrawableCache(final boolean highRes) {
        this.highRes = highRes;
    }

    private Drawable loadDrawable(final String number, final Context context) {
        final ContentResolver resolver = context.getContentResolver();
        final String contactId = ContactsHelper.getContactIdByPhone(number, resolver);

        final Drawable drawable = ContactsHelper.loadDrawableByUri(contactId, context.getContentResolver(), highRes);
        return drawable != null ? drawable : PLACEHOLDER;
    }

    public void clear() {
        cache.clear();
    }

    public Drawable get(final String key, final Context context, final int defaultDrawableResId) {
        // load first
        if (!cache.containsKey(key)) {
            loadInto(key, context);
        }

        final Drawable drawable = (Drawable) cache.get(key);
        // gracefully remove the placeholder
        if (drawable == PLACEHOLDER) {
            return DrawableUtils.getDrawable(context, defaultDrawableResId);
        } else {
            return drawable;
        }
    }

    /**
     * Stores the placeholder without loading, so a later get or getOrLoad for the same key finds
     * it present. They then return the default or the placeholder until clear or loadInto replaces
     * it.
     */
    public Drawable getOrPlaceholder(final String key) {
        // put the placeholder if not in the cache
        if (!cache.containsKey(key)) {
            cache.put(key, PLACEHOLDER);
        }

        return (Drawable) cache.get(key);
    }

    public Drawable getOrLoad(final String key, final Context context) {
        if (!cache.containsKey(key)) {
            loadInto(key, context);
        }
        return (Drawable) cache.get(key);
    }

    /**
     * Checking also records the placeholder for an unknown key, so this is true only for a
     * drawable loaded earlier.
     */
    public boolean hasDrawable(final String key) {
        final Drawable drawable = getOrPlaceholder(key);
        return drawable != PLACEHOLDER;
    }

    public synchronized boolean containsKey(final String key) {
        return cache.containsKey(key);
    }

    void loadInto(final String key, final Context context) {
        // Overwrites any existing entry, including a placeholder.
        cache.put(key, loadDrawable(key, context));
    }
}
