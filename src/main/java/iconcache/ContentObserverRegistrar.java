/*
 * Keeps one shared observer on the contacts URI that clears the contact and drawable caches
 * whenever contact data changes, and registers or unregisters it for an activity.
 */
package iconcache;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;

import app.contacts.ContactsHelper;
import observers.ObserverRegistry;

/**
 * A contact content observer
 *
 */
public abstract class ContentObserverRegistrar {
  private static final ContentObserver observer = new ContentObserver(null) {
    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      ContactCaches.clear();
      IconCaches.clearDrawables();
    }
  };

  public static void registerObserver(final Activity activity) {
    try {
      final ContentResolver contentResolver = activity.getContentResolver();
      // A "general" contact content observer
      contentResolver.registerContentObserver(ContactsHelper.contactsUri, true, observer);
      ObserverRegistry.getInstance(activity).register(activity, observer);
    } catch (SecurityException ignored) {
    }
  }

  public static void unregisterObserver(final Activity activity) {
    final ContentResolver contentResolver = activity.getContentResolver();
    contentResolver.unregisterContentObserver(observer);
    ObserverRegistry.getInstance(activity).unregister(activity, observer);
  }
}
