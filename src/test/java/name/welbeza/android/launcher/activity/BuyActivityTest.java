/*
 * Each test offers products through StoreAccount before the screen opens, then reads the list's
 * rows through its adapter. Checks cover the row texts, the left icon of a product row, the
 * purchases stored in AppPreferences and the purchased flag of AppConfig. The sibling-app test
 * installs a package with a launcher activity in the shadow package manager, then follows the
 * intent its row starts.
 */
package name.welbeza.android.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.billingclient.api.StoreAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.prefs.AppPreferences;
import config.AppConfig;

/**
 * The buy screen on the billing stand-in: the licence texts, the products and whether they are
 * bought, the reconnect on a tap of the header, and the donations to the sibling apps.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

    /**
     * A product row joins its title, its description and its price with newlines; a bought product
     * gets "\n(activated)" appended.
     */
    private static final String PRODUCT = "Full version\nAll functions\n2.00 EUR";

    @After
    public void tearDown() {
        // StoreAccount is used only through static calls, so its offers and purchases would reach
        // the next test unless cleared here.
        StoreAccount.clear();
    }

    private static BuyActivity open() {
        final BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        // Lets work posted during setup run before any row is read.
        ShadowLooper.idleMainLooper();
        return buy;
    }

    private static TextView row(BuyActivity buy, int position) {
        return (TextView) buy.getListView().getAdapter().getView(position, null, buy.getListView());
    }

    private static List<String> rows(BuyActivity buy) {
        final ListAdapter adapter = buy.getListView().getAdapter();
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(row(buy, i).getText().toString());
        }
        return rows;
    }

    @Test
    public void theBuyScreenShowsTheLicenceAndThatNothingIsBought() {
        StoreAccount.offer("full_version", "Full version");
        final BuyActivity buy = open();

        assertEquals(List.of("Full version", "Buy the full version to unlock all functions.", PRODUCT,
                "Purchases are handled by the app store."), rows(buy));
        // Index 0 of the compound drawables is the left one; a product not bought has none.
        assertNull(row(buy, 2).getCompoundDrawables()[0]);
        // An empty string means no purchase is stored.
        assertEquals("", new AppPreferences(buy).getBoughtMerged());
        assertFalse(AppConfig.getInstance().isPurchased());
    }

    @Test
    public void aPurchaseFoundOnReconnectReachesTheStoredPurchasesAndTheLicence() throws Exception {
        StoreAccount.offer("full_version", "Full version");
        StoreAccount.offer("phone", "Phone");
        final BuyActivity buy = open();
        // The purchase is made after the screen has loaded, so the screen only learns of it when
        // it connects again.
        StoreAccount.buy("full_version");

        // A tap on the header connects again and so finds the purchase.
        row(buy, 0).performClick();
        // Lets the reconnect started by the tap deliver its answers before the rows are read
        // again.
        ShadowLooper.idleMainLooper();

        // Only the bought product gains the suffix and the icon; the other product keeps its
        // offered text.
        assertEquals(PRODUCT + "\n(activated)", rows(buy).get(2));
        assertNotNull(row(buy, 2).getCompoundDrawables()[0]);
        assertEquals("Phone\nAll functions\n2.00 EUR", rows(buy).get(3));
        // Only the bought product's id is stored.
        assertEquals("full_version", new AppPreferences(buy).getBoughtMerged());
        assertTrue(AppConfig.getInstance().isPurchased());
    }

    @Test
    public void aDonationOpensTheBuyScreenOfTheInstalledSiblingApp() {
        final String phoneApp = "com.example.android.launcher.bigphone";
        final PackageInfo info = new PackageInfo();
        info.packageName = phoneApp;
        // The package alone is not enough: its activity also needs the MAIN/LAUNCHER filter before
        // the screen offers a donation row for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        final ComponentName home = new ComponentName(phoneApp, phoneApp + ".HomePhoneActivity");
        final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(home, launcher);

        // Set before the screen opens, so the settings sent with the intent include the large text
        // size.
        new AppPreferences(RuntimeEnvironment.getApplication()).setTextSizeLarge();
        final BuyActivity buy = open();
        // Only the phone app is installed, so only its button shows.
        assertEquals("Donate for the phone app", rows(buy).get(2));
        assertEquals(4, rows(buy).size());

        row(buy, 2).performClick();
        final Intent started = shadowOf(buy).getNextStartedActivity();
        assertEquals(home, started.getComponent());
        // The extra asks the sibling app to open its own buy screen instead of its home screen.
        assertTrue(started.getBooleanExtra("go_to_buy_activity", false));
        // Started in a task of its own, it takes this app's settings along.
        assertEquals("60", ((Map) started.getSerializableExtra("BIGPreferences")).get("textSize"));
        // Masking with the two flags checks just those two and lets the intent carry others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
