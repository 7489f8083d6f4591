package iconcache;

import android.app.Activity;
import android.graphics.Bitmap;

import app.prefs.ScreenPreferences;

/**
 * A cache for low-level bitmaps
 *
 */
public class BitmapCache {
  private final ConcurrentCache cache = new ConcurrentCache();

  BitmapCache() {
  }

  void clear() {
    cache.clear();
  }

  /**
   * The int is boxed to an Integer key, matching the boxed screenId that getBitmap stores.
   */
  public void remove(final int screenId) {
    cache.remove(screenId);
  }

  /**
   * The first call for a screenId builds the background bitmap; later calls return the cached
   * one.
   */
  public Bitmap getBitmap(final Activity activity, final int screenId) {
    final Bitmap bitmap;
    if (cache.containsKey(screenId)) {
      bitmap = (Bitmap) cache.get(screenId);
    } else {
      final ScreenPreferences screenPrefs = new ScreenPreferences(activity);
      bitmap = screenPrefs.createBackground(screenId).loadPreview();
      cache.put(screenId, bitmap);
    }
    return bitmap;
  }
}
