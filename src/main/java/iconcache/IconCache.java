/*
 * Caches icon drawables by string key, loading them on a miss either from the installed package
 * through AppIconLoader or from a cursor's icon column.
 */
package iconcache;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import cursor.ContactCursor;

/**
 * Caches icons
 *
 */
public class IconCache {
  private final ConcurrentCache cache = new ConcurrentCache();

  IconCache() {
  }

  private Drawable loadFromPackage(final String packageName, final PackageManager packageManager, final int bitmapDpi) {
    final AppIconLoader iconLoader = new AppIconLoader(packageManager);
    return iconLoader.getScaledIconByName(packageName, bitmapDpi);
  }

  private Drawable loadFromCursor(final ContactCursor cursor) {
    return cursor.getDrawable("icon");
  }

  void clear() {
    cache.clear();
  }

  /**
   * Synchronized per instance, so getOrLoad's check, load and store run without another
   * synchronized call on the same cache in between.
   */
  public synchronized Drawable get(final String key) {
    return (Drawable) cache.get(key);
  }

  /**
   * The key doubles as the package name for the load. A null icon is not stored, so a failed load
   * is tried again on the next call.
   */
  public synchronized Drawable getOrLoad(final String key, final PackageManager packageManager, final int bitmapDpi) {
    if (!cache.containsKey(key)) {
      put(key, loadFromPackage(key, packageManager, bitmapDpi));
    }
    return this.get(key);
  }

  public synchronized Drawable getOrLoadFromCursor(final String key, final ContactCursor cursor) {
    if (!cache.containsKey(key)) {
      put(key, loadFromCursor(cursor));
    }
    return this.get(key);
  }

  public synchronized void put(final String key, final Drawable icon) {
    if ((key == null) | (icon == null)) {
      return;
    }

    cache.put(key, icon);
  }
}
