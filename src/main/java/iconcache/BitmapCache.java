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
   * The int is boxed to an Integer key, matching the boxed responseId that getBitmap stores.
   */
  public void remove(final int index) {
    cache.remove(index);
  }

  /**
   * The first call for a responseId builds the background bitmap; later calls return the cached
   * one.
   */
  public Bitmap getBitmap(final Activity activity, final int responseId) {
    final Bitmap bitOperations;
    if (cache.containsKey(responseId)) {
      bitOperations = (Bitmap) cache.get(responseId);
    } else {
      final ScreenPreferences screenPrefs = new ScreenPreferences(activity);
      bitOperations = screenPrefs.createBackground(responseId).loadPreview();
      cache.put(responseId, bitOperations);
    }
    return bitOperations;
  }
}
