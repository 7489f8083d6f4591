/*
 * Looks up the active SIM subscription whose ICC id equals a phone account id and keeps its label
 * and icon. load creates an instance and runs the lookup once. The getters return null, or false
 * for isFound, when the platform lacks subscription support, nothing matches, or any exception
 * occurs.
 */
package velralor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

import app.util.ApiLevels;

class SimSubscription {

  private final Context context;
  private Drawable icon;
  private String label;
  private boolean found;

  private SimSubscription(final Context context) {
    this.context = context;
  }

  public static SimSubscription load(final Context context, final String phoneAccountId) {
    final SimSubscription subscription = new SimSubscription(context);
    subscription.lookup(phoneAccountId);
    return subscription;
  }

  private void lookup(final String phoneAccountId) {
    // Returning early leaves found false and both label and icon null.
    if (!ApiLevels.supportsSubscriptions()) return;
    try {
      final SubscriptionManager subManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
      final List<SubscriptionInfo> subInfoList = subManager.getActiveSubscriptionInfoList();
      // The loop does not break on a match, so if several subscriptions match, the last one wins.
      // An exception midway keeps whatever earlier matches set.
      for (final SubscriptionInfo info : subInfoList) {
        final String deviceIccId = info.getIccId();
        if (deviceIccId.equals(phoneAccountId)) {
          found = true;
          // The slot index is zero-based, so slot 0 with display name X gives "SIM1: X".
          label = "SIM" + (info.getSimSlotIndex() + 1) + ": " + info.getDisplayName();
          icon = new BitmapDrawable(info.createIconBitmap(context));
        }
      }
    } catch (final Exception ignored) {
    }
  }

  public String getLabel() {
    return label;
  }

  public Drawable getIcon() {
    return icon;
  }

  public boolean isFound() {
    return found;
  }

}
