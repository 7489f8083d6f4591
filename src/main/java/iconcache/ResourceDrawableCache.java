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
    /**
     * Identity sentinel for keys without a picture, so they are not looked up again.
     */
    private final static Drawable PLACEHOLDER = new BitmapDrawable();
    private final boolean useFallback;
    private final ConcurrentCache cache = new ConcurrentCache();

    ResourceDrawableCache() {
        useFallback = false;
    }

    public ResourceDrawableCache(final boolean useFallback) {
        this.useFallback = useFallback;
    }

    private Drawable loadDrawable(final String val, final Context context) {
        final ContentResolver resolver = context.getContentResolver();
        // The key is a phone number, resolved to a contact id and then to its picture.
        final String whereClauseID = ContactsHelper.getContactIdByPhone(val, resolver);

        final Drawable d = ContactsHelper.loadDrawableByUri(whereClauseID, context.getContentResolver(), useFallback);
        return d != null ? d : PLACEHOLDER;
    }

    public void clear() {
        cache.clear();
    }

    public Drawable get(final String v, final Context context, final int defaultDrawableResId) {
        // load first
        if (!cache.containsKey(v)) {
            loadInto(v, context);
        }

        final Drawable d = (Drawable) cache.get(v);
        // gracefully remove the placeholder
        if (d == PLACEHOLDER) {
            // Callers of get never receive the placeholder.
            return DrawableUtils.getDrawable(context, defaultDrawableResId);
        } else {
            return d;
        }
    }

    /**
     * Stores the placeholder without loading, so a later get returns the default resource instead
     * of loading.
     */
    public Drawable getOrPlaceholder(final String v) {
        // put the placeholder if not in the cache
        if (!cache.containsKey(v)) {
            cache.put(v, PLACEHOLDER);
        }

        return (Drawable) cache.get(v);
    }

    public Drawable getOrLoad(final String val, final Context context) {
        if (!cache.containsKey(val)) {
            loadInto(val, context);
        }
        // Unlike get, this returns the placeholder itself for keys without a picture.
        return (Drawable) cache.get(val);
    }

    public boolean hasDrawable(final String val) {
        // Probing an unseen key caches the placeholder, so that key is never loaded afterwards.
        final Drawable d = getOrPlaceholder(val);
        return d != PLACEHOLDER;
    }

    public synchronized boolean containsKey(final String val) {
        return cache.containsKey(val);
    }

    void loadInto(final String val, final Context context) {
        cache.put(val, loadDrawable(val, context));
    }
}
