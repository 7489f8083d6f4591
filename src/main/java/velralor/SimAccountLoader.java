/*
 * Builds one ListEntry per call-capable phone account reported by TelecomManager. Each entry takes
 * its label and icon from a SimSubscription lookup on the account id. Clicking an entry passes
 * that account to CallController.selectAccount with false.
 */
package velralor;

import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.View;

import call.CallController;

import java.util.List;
import java.util.Vector;

class SimAccountLoader {

  private final Context context;
  private final CallController callController;

  public SimAccountLoader(final Context context, final CallController callController) {
    this.context = context;
    this.callController = callController;
  }

  private void selectAccount(final PhoneAccountHandle account, final View clickView) {
    callController.selectAccount(account, false);
  }

  public List loadAccounts() {
    final List<ListEntry> items = new Vector<ListEntry>();
    // The counter advances only when a fallback name is used. Accounts that are named, unnamed and
    // unnamed in that order get their label, SIM1 and SIM2.
    int simIndex = 1;
    final TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    for (PhoneAccountHandle phoneAccountHandle : telecom.getCallCapablePhoneAccounts()) {
      final SimSubscription subscription = SimSubscription.load(context, phoneAccountHandle.getId());

      final ListEntry item = new ListEntry();
      item.clickListener = (view) -> selectAccount(phoneAccountHandle, view);
      // The icon stays null when no matching subscription was found.
      item.icon = subscription.getIcon();

      item.text = subscription.getLabel();
      if (TextUtils.isEmpty(item.text)) {
        item.text = "SIM" + simIndex++;
      }
      items.add(item);
    }
    return items;
  }
}
