/*
 * Holds the app's shared caches as static fields and clears them in two scopes. clearDrawables
 * empties the contact drawable, label and general caches, and is what the contacts observer calls.
 * clearAll also empties the package and activity icon, string and bitmap caches and runs
 * Cleanup.clear, so it covers every cache here.
 */
package iconcache;

import ui.Cleanup;

/**
 * Drawable caches + access points
 *
 */
public abstract class IconCaches {
  /**
   * Generic concurrentHashMap cache
   */
  public static final ConcurrentCache generalCache = new ConcurrentCache();
  public static final ResourceDrawableCache drawableCache = new ResourceDrawableCache();
  /**
   * The true flag has contact photos loaded in high resolution.
   */
  public static final ResourceDrawableCache highResDrawableCache = new ResourceDrawableCache(true);
  public static final LabelCache labelCache = new LabelCache();
  public static final IconCache packageIconCache = new IconCache();
  public static final IconCache activityIconCache = new IconCache();
  public static final ConcurrentCache stringCache = new ConcurrentCache();
  public static final DrawableCache highResSharedDrawableCache = new DrawableCache(true);
  public static final DrawableCache sharedDrawableCache = new DrawableCache();
  public static final BitmapCache bitmapCache = new BitmapCache();

  public static void clearAll() {
    packageIconCache.clear();
    activityIconCache.clear();
    stringCache.clear();
    bitmapCache.clear();

    clearSystemCaches();
    clearDrawables();
  }

  /**
   * Synchronized on IconCaches, so two concurrent clears do not interleave.
   */
  public static synchronized void clearDrawables() {
    generalCache.clear();
    drawableCache.clear();
    highResDrawableCache.clear();
    labelCache.clear();
    highResSharedDrawableCache.clear();
    sharedDrawableCache.clear();
  }

  public static void clearSystemCaches() {
    Cleanup.clear();
  }
}
