package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.billing.PurchaseManager;
import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void withNoPurchaseStoredTheLicenceStaysUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPreferences preferences = new AppPreferences(activity);
        // neither the buy screen's forced flag nor purchases handed over by another app are purchases
        preferences.setBoughtForced();
        preferences.putString("boughtMergedInherited", "full_version");

        // billing (the stand-in) finds nothing, the stored purchases stay empty
        PurchaseManager.create(activity);
        assertEquals("", preferences.getBoughtMerged());
        assertFalse(AppConfig.getInstance().isPurchased());

        // adding a screen is blocked and leads to the buy screen
        assertTrue(AppConfig.getInstance().features(activity).blockNewScreen(activity));
        assertEquals("name.welbeza.android.launcher.activity.BuyActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
