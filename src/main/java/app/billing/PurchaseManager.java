/*
 * Keeps the app's view of in-app purchases in step with Google Play Billing and mirrors owned
 * products into preferences. create builds a manager and, when billing is enabled, connects it;
 * startConnection2 replaces any old client, and once setup succeeds it queries purchase history
 * and product details. Every purchase update and history response ends in queryPurchases, whose
 * result replaces the purchases list, rewrites the bought set in preferences, refreshes the
 * license and runs the onPurchasesChanged hook. billingClient, purchases and productDetails are
 * shared by these asynchronous callbacks and are swapped whole rather than merged.
 */
package app.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import app.prefs.AppPreferences;

import config.AppConfig;

public class PurchaseManager {

    /**
     * These ids are asked for in the product-details query after setup; isSupported accepts any
     * id, not only these.
     */
    private static final List<String> productIds =
            Arrays.asList(
                    "full_version",
                    "launcher",
                    "launcher_full",
                    "full_launcher",
                    "phone",
                    "phone_full",
                    "full_phone",
                    "messages",
                    "messages_full",
                    "full_messages"
            );

    /**
     * Creates a PurchaseManager and connects it when billing is enabled.
     *
     * @param context to be used by the manager
     * @return instance of PurchaseManager.
     */
    public static PurchaseManager create(Context context) {
        PurchaseManager purchaseManager = new PurchaseManager(context);
        // With billing disabled the manager comes back unconnected: billingClient stays null and
        // purchases stay empty, so isSupported returns false until connect is called.
        if (AppConfig.getInstance().isBillingEnabled()) {
            purchaseManager.connect();
        }

        return purchaseManager;
    }

    /**
     * Context of the application.
     */
    private final Context context;

    /**
     * Instance of the {@link BillingClient}.
     */
    private BillingClient billingClient;
    /**
     * Both lists start empty and are replaced wholesale by billing callbacks, never appended to,
     * so readers always see the latest list or an empty one.
     */
    private List productDetails = new Vector();
    private List purchases = new Vector();

    /**
     * Use {@link #create(Context)} to obtain an instance.
     */
    protected PurchaseManager(Context context) {
        this.context = context;
    }

    private void queryPurchases() {
        // Only in-app products are queried; the answer arrives asynchronously, and a non-OK result
        // leaves the stored purchases and preferences as they were.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            onPurchasesReceived(list);
                        }
                    }
                });
    }

    private void storePurchases(List list) {
        AppPreferences appPreferences = new AppPreferences(context);
        // The bought set is cleared first so that it mirrors exactly this list; a product that is
        // no longer owned drops out.
        appPreferences.clearBoughtMerged();
        for (Object object : list) {
            Purchase purchase = (Purchase) object;
            // Pending or otherwise unfinished purchases are skipped, so they never mark a product
            // as bought.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // One purchase may cover several products, and each of its ids is recorded.
            for (String productId : purchase.getProducts()) {
                appPreferences.addBoughtMerged(productId);
            }
        }
    }

    private void onPurchasesReceived(List list) {
        // A null list is ignored, which keeps the previous purchases, preferences and license.
        if (list != null) {
            // The field must be assigned first because storePurchases reads it back through
            // getPurchases.
            this.purchases = list;
            storePurchases(getPurchases());
            AppConfig.getInstance().refreshLicense(context);
            onPurchasesChanged();
        }
    }

    /**
     * @return True when one of the account's purchases holds the product.
     */
    public boolean isSupported(String str) {
        // Reads the in-memory list, not preferences; for example a PURCHASED purchase with
        // products [launcher] makes isSupported("launcher") true, while a pending one does not.
        for (Object object : purchases) {
            Purchase purchase = (Purchase) object;
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getProducts().contains(str)) {
                return true;
            }
        }
        return false;
    }

    public BillingClient getBillingClient() {
        return this.billingClient;
    }

    public List getPurchases() {
        return this.purchases;
    }

    public List getProductDetails() {
        return this.productDetails;
    }

    /**
     * Connect to the billing service.
     */
    public void connect() {
        startConnection2();
        // The hook runs at once, before any billing callback, so observers see the current and
        // possibly empty lists; it runs again when purchases or product details arrive.
        onPurchasesChanged();
    }

    /**
     * Disconnect from the billing service.
     */
    public void disconnect() {
        // Null when the manager was never connected.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Empty hook, run after purchases or product details change and once from connect; subclasses
     * can override it to react.
     */
    protected void onPurchasesChanged() {
    }

    /**
     * Creates a new billing client and starts its connection; once set up, queries purchase history,
     * purchases and product details.
     */
    public void startConnection2() {
        // Ending the earlier client before replacing it means repeated calls, such as from
        // AcknowledgeListener, leave only one live connection.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient =
                BillingClient.newBuilder(context)
                        .enablePendingPurchases()
                        .setListener(
                                new PurchasesUpdatedListener() {
                                    @Override
                                    public void onPurchasesUpdated(BillingResult billingResult, List list) {
                                        // Every update, whatever its result, triggers a full
                                        // purchases query instead of using the passed list.
                                        queryPurchases();
                                    }
                                })
                        .build();
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // On failed setup nothing is queried and nothing retries here; a
                        // disconnect is only logged below.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            return;
                        }
                        // The history list itself is ignored; its completion only triggers a fresh
                        // purchases query.
                        billingClient.queryPurchaseHistoryAsync(
                                QueryPurchaseHistoryParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build(),
                                new PurchaseHistoryResponseListener() {
                                    @Override
                                    public void onPurchaseHistoryResponse(BillingResult billingResult, List list) {
                                        queryPurchases();
                                    }
                                });
                        List products = new Vector();
                        for (String str : productIds) {
                            products.add(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(str)
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build());
                        }
                        billingClient.queryProductDetailsAsync(
                                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                                new ProductDetailsResponseListener() {
                                    @Override
                                    public void onProductDetailsResponse(BillingResult billingResult, List list) {
                                        // A failed or null response keeps the previous product
                                        // details and skips the hook.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                            productDetails = list;
                                            onPurchasesChanged();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        System.out.println("onBillingServiceDisconnected");
                    }
                });
    }

    public void resetPurchases() {
        // Works only through preferences and the license, leaving the billing client and the
        // in-memory purchases untouched, so isSupported is unaffected.
        new AppPreferences(context).setBoughtForced();
        AppConfig.getInstance().refreshLicense(context);
    }
}
