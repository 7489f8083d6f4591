/*
 * Reacts to the Play Billing acknowledgement result by having its purchase manager rebuild the
 * billing connection, which queries purchases again.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    final PurchaseManager manager;

    AcknowledgeListener(PurchaseManager purchaseManager) {
        this.manager = purchaseManager;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Zero is the billing library's OK code; on any other code nothing is re-queried.
        if (billingResult.getResponseCode() == 0) {
            this.manager.startConnection2();
        }
    }
}
