/*
 * Builds the purchase screen: a header button, info text, one button per billing product, optional
 * donation buttons and a footer. onCreate connects a PurchaseManager whose purchase-change
 * callback rebuilds the list through onListChanged. Each product button launches the Play Billing
 * flow for that product, and onDestroy disconnects the manager. The list is assembled on the
 * calling thread and handed to the list view on the UI thread.
 */
package name.welbeza.android.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import app.billing.PurchaseManager;

import app.res.DrawableIds;
import app.res.ResourceIds;

import java.util.List;
import java.util.Vector;

import app.navigation.IntentLauncher;

import name.welbeza.android.activity.ScrollListActivity;

import app.ui.DrawableUtils;

import config.AppConfig;

import donate.DonationUrls;

import app.startup2.Toasts;

import app.views.ViewFactory;

import app.launcher.LauncherChecker;

import threads.ActivityHelper;

public class BuyActivity extends ScrollListActivity {

    private PurchaseManager billingManager;
    /**
     * Kept on the activity, so the tap count survives list rebuilds.
     */
    private int clickCount = 0;

    /**
     * Returns null when the button should not appear; onListChanged adds that null to the item
     * list as it is.
     */
    private View createDonationButton(boolean show, int resId, final String donateUrl) {
        if (!show) {
            return null;
        }

        return ViewFactory.createResButton(this, resId,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = IntentLauncher.buildIntent(BuyActivity.this, donateUrl);
                            intent.putExtra("go_to_buy_activity", true);
                            IntentLauncher.launch(BuyActivity.this, intent);
                        } catch (Exception e) {
                            // Ignore
                        }

                    }
                });
    }

    private View createProductView(final ProductDetails product) {

        // Products without a one-time offer show an empty price line; the label stacks title,
        // description and price on three lines.
        final ProductDetails.OneTimePurchaseOfferDetails offerDetails = product.getOneTimePurchaseOfferDetails();
        String priceText = offerDetails == null ? "" : offerDetails.getFormattedPrice();
        String label = String.format("%s\n%s\n%s", product.getTitle(), product.getDescription(), priceText);
        Drawable drawable = null;

        // An owned product gets an extra line with the activated text and the paid icon; its
        // button still starts a billing flow when tapped.
        if (billingManager.isSupported(product.getProductId())) {
            label = String.format("%s\n(%s)", label, getString(ResourceIds.activated));
            drawable = DrawableUtils.loadDrawable(this, DrawableIds.PAID_ICON);
        }

        return ViewFactory.createTextButton(this, label,
                drawable,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The flow is built for exactly this one product.
                        final Vector<BillingFlowParams.ProductDetailsParams> productDetailsList = new Vector<>();
                        productDetailsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product)
                                .build());

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsList)
                                .build();

                        billingManager.getBillingClient().launchBillingFlow(BuyActivity.this, billingFlowParams);
                    }
                });
    }

    public static void initContext(Context context) {
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The anonymous subclass ties purchase updates to a rebuild of this screen.
        billingManager = new PurchaseManager(this) {
            @Override
            protected void onPurchasesChanged() {
                BuyActivity.this.onListChanged();
            }
        };
        billingManager.connect();
    }

    @Override
    protected void onDestroy() {
        // Null only if onCreate did not get as far as creating the manager.
        if (billingManager != null) {
            billingManager.disconnect();
        }

        super.onDestroy();
    }

    @Override
    protected void onListChanged() {
        final Vector<View> items = new Vector<>();

        items.add(ViewFactory.createTextButton(this, getString(ResourceIds.siliconLicenseHeader), null, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Every 50th click resets the purchases
                if (++clickCount % 50 == 0) {
                    billingManager.resetPurchases();
                    Toasts.showToast(BuyActivity.this, "!");
                }
                // Every tap, whether or not it reset the purchases, calls startConnection2 on the
                // manager.
                billingManager.startConnection2();
            }
        }));
        items.add(ViewFactory.createTextView(this, ResourceIds.siliconInfo));

        // Adds one button per product detail the manager currently holds, in its order.
        for (final ProductDetails mProductDetail : (List<ProductDetails>) billingManager.getProductDetails()) {
            items.add(createProductView(mProductDetail));
        }

        AppConfig config = AppConfig.getInstance();
        boolean donationVisible = config.isDonationVisible();
        // Donation buttons appear only when the config allows them, and each one only when
        // LauncherChecker reports the matching launcher.
        if (donationVisible) {
            items.add(createDonationButton(
                    new LauncherChecker(this).hasBigPhoneLauncher(),
                    ResourceIds.donatePrimaryButton,
                    DonationUrls.PRIMARY));
            items.add(createDonationButton(
                    new LauncherChecker(this).hasBigMessagesLauncher(),
                    ResourceIds.donateSecondaryButton,
                    DonationUrls.SECONDARY));
        }

        items.add(ViewFactory.createTextView(this, ResourceIds.siliconFooter));

        // Setting the items is posted to the UI thread, so onListChanged itself may run on any
        // thread.
        ActivityHelper.runOnUiThread(this, new Runnable() {

            @Override
            public void run() {
                getListView().setItems(items);
                getListView().requestLayout();
            }
        });

    }

}
