/*
 * Listens for package and media broadcasts and reloads the applications query when the set of apps
 * may have changed. Package installs, removals and changes, and media being ejected, removed or
 * unmounted, trigger an immediate reload. Media mounting, checking and scanning events schedule
 * one a minute later. register and unregister add and remove both static receivers together
 * through ReceiverRegistry.
 */
package iconcache;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import query.ApplicationsQuery;
import threads.ActivityHelper;
import app.system.ReceiverRegistry;

/**
 * Detects package changes
 */
public abstract class PackageChangeReceiver {
  /**
   * Builds a filter of the given actions for the package and file schemes
   */
  private static IntentFilter buildFilter(final String... actions) {
    final IntentFilter intentFilter = new IntentFilter();
    for (final String action : actions) {
      intentFilter.addAction(action);
    }
    // Package broadcasts carry package: data and media broadcasts carry file: data; since the
    // filter declares schemes, an intent without matching data does not match.
    intentFilter.addDataScheme("package");
    intentFilter.addDataScheme("file");
    return intentFilter;
  }

  /**
   * Changes in packages (= installations / removals) and removed media
   */
  private static final IntentFilter PACKAGE_FILTER = buildFilter(
          Intent.ACTION_PACKAGE_ADDED,
          Intent.ACTION_PACKAGE_REMOVED,
          Intent.ACTION_PACKAGE_CHANGED,
          Intent.ACTION_MEDIA_EJECT,
          Intent.ACTION_MEDIA_REMOVED,
          Intent.ACTION_MEDIA_UNMOUNTED
  );

  private static final IntentFilter MEDIA_FILTER = buildFilter(
          Intent.ACTION_MEDIA_MOUNTED,
          Intent.ACTION_MEDIA_BAD_REMOVAL,
          Intent.ACTION_MEDIA_CHECKING,
          Intent.ACTION_MEDIA_UNMOUNTABLE,
          Intent.ACTION_MEDIA_SCANNER_FINISHED
  );

  /**
   * Package receiver
   */
  private static final BroadcastReceiver PACKAGE_RECEIVER = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      ApplicationsQuery.reload(context);
    }
  };

  /**
   * Media receiver
   */
  private static final BroadcastReceiver MEDIA_RECEIVER = new BroadcastReceiver() {
    private static void refresh(final Context context) {
      ApplicationsQuery.reload(context);
    }

    // Each broadcast schedules its own delayed reload, so several media events in a row lead to
    // several reloads.
    @Override
    public void onReceive(final Context context, final Intent intent) {
      // Refresh in a minute
      ActivityHelper.runDelayed(context, DateUtils.MINUTE_IN_MILLIS,
              new Runnable() {
                public void run() {
                  refresh(context);
                }
              }
      );
    }
  };

  public static void register(final Activity activity) {
    ReceiverRegistry.register(activity, PACKAGE_RECEIVER, PACKAGE_FILTER);
    ReceiverRegistry.register(activity, MEDIA_RECEIVER, MEDIA_FILTER);
  }

  public static void unregister(final Activity activity) {
    ReceiverRegistry.unregister(activity, PACKAGE_RECEIVER);
    ReceiverRegistry.unregister(activity, MEDIA_RECEIVER);
  }
}
