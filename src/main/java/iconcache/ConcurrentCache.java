/*
 * Wraps a ConcurrentHashMap so that null keys and values, which that map rejects with a
 * NullPointerException, become no-ops instead.
 */
package iconcache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A ConcurrentHashMap caching utility
 *
 */
public class ConcurrentCache {
    private final ConcurrentHashMap map = new ConcurrentHashMap();

    public void clear() {
        map.clear();
    }

    public boolean containsKey(final Object key) {
        if (key == null) {
            return false;
        } else {
            return map.containsKey(key);
        }
    }

    /**
     * Null is returned both for a null key and for an absent one.
     */
    public Object get(final Object key) {
        if (key == null) {
            return null;
        }
        return map.get(key);
    }

    /**
     * Returns the previous value for the key, or null when nothing was stored before or the call
     * was ignored.
     */
    public Object put(final Object key, final Object value) {
        if (value == null) {
            return null;
        } else if (key == null) {
            return null;
        }
        return map.put(key, value);
    }

    public Object putAndGet(final Object key, final Object value) {
        put(key, value);
        // Returns the value even when it was not stored because of a null key or value.
        return value;
    }

    public Object remove(final Object key) {
        if (key == null) {
            return null;
        }
        return map.remove(key);
    }
}
