/*
 * Caches contact drawables keyed by the identifier passed to ContactsHelper.loadDrawableByUri, at
 * high or normal resolution. A failed load is stored as a placeholder so it is not retried, and
 * readers get the caller's default drawable in its place.
 */
package iconcache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.contacts.ContactsHelper;
import app.ui.DrawableUtils;

/**
 * Drawable cache
 */
public class DrawableCache {
  /**
   * Compared by identity only; it marks identifiers whose load returned null, since
   * ConcurrentCache would drop a null value.
   */
  private static final Drawable PLACEHOLDER = new BitmapDrawable();
  final ConcurrentCache cache = new ConcurrentCache();
  private final boolean highRes;

  DrawableCache() {
    this.highRes = false;
  }

  public DrawableCache(final boolean highRes) {
    this.highRes = highRes;
  }

  /*
    Returns a drawable or deals with an empty placeholder
      */
  private Drawable resolveDrawable(final String identifier, final Context context, final int defaultDrawableResId) {
    final Drawable drawable = (Drawable) cache.get(identifier);
    // gracefully remove the placeholder
    if (drawable == PLACEHOLDER) {
      return DrawableUtils.getDrawable(context, defaultDrawableResId);
    }
    return drawable;
  }

  synchronized void clear() {
    cache.clear();
  }

  public Drawable get(final String identifier, final Context context, final int defaultDrawableResId) {
    // Loads only on a miss, so a stored placeholder stops later calls from reloading until clear
    // runs.
    if (!cache.containsKey(identifier)) {
      final Drawable drawable = ContactsHelper.loadDrawableByUri(identifier, context.getContentResolver(), highRes);
      cache.put(identifier, (drawable != null) ? drawable : PLACEHOLDER);
    }
    return resolveDrawable(identifier, context, defaultDrawableResId);
  }

  public synchronized boolean contains(final String identifier) {
    return cache.containsKey(identifier);
  }
}
