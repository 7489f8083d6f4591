/*
 * Caches one label per package name, taken from a contact name lookup on that package name.
 */
package iconcache;

import android.content.Context;
import android.text.TextUtils;

import app.contacts.ContactQueryFactory;

/**
 * A label caching utility
 *
 */
public class LabelCache {
  private final ConcurrentCache cache = new ConcurrentCache();

  LabelCache() {
  }

  private String loadLabel(final String packageName, final Context context) {
    final String customLabel = ContactQueryFactory.createContactQuery(context).findName(packageName, context.getContentResolver());
    // fallback to the package name
    return !TextUtils.isEmpty(customLabel) ? customLabel : packageName;
  }

  void clear() {
    cache.clear();
  }

  /**
   * The lookup runs only on the first request for a package name; later calls return the stored
   * string until clear runs.
   */
  public String getLabel(final String packageName, final Context context) {
    if (!cache.containsKey(packageName)) {
      cache.put(packageName, loadLabel(packageName, context));
    }

    return (String) cache.get(packageName);
  }
}
