package app.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Stores a size as the wizard's text-size step does: smallest first, then its choice over it. */
    private void chooseTextSize(int position) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.setTextSizeSmallest();
        if (position == 1) {
            preferences.setTextSizeMedium();
        }
        if (position == 2) {
            preferences.setTextSizeLarge();
        }
    }

    private String readTextSize() {
        AppPreferences preferences = new AppPreferences(context);
        return (preferences.isTextSizeSmallest() ? "small" : "") + (preferences.isTextSizeMedium() ? "medium" : "")
                + (preferences.isTextSizeLarge() ? "large" : "");
    }

    @Test
    public void eachTextSizeOfTheWizardReadsBackAsThatSizeAlone() {
        assertEquals("small", readTextSize());
        chooseTextSize(2);
        assertEquals("large", readTextSize());
        chooseTextSize(1);
        assertEquals("medium", readTextSize());
        chooseTextSize(0);
        assertEquals("small", readTextSize());
    }

    @Test
    public void readsWhatTheSettingsScreenStoresAndDefaultsWhatItDoesNot() {
        AppPreferences preferences = new AppPreferences(context);
        assertEquals(30, preferences.getSosSmsWait());
        assertTrue(preferences.isHapticFeedback());
        assertEquals(100, preferences.getScreensButtonsTextSize());

        // the settings screen keeps every value in the default file, numbers as text
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("sosSmsWait", "-10")
                .putString("screensButtonsTextSize", "120%")
                .putString("screensButtonsIconSize", "5000")
                .putBoolean("hapticFeedback", false)
                .commit();
        preferences = new AppPreferences(context);
        assertEquals(10, preferences.getSosSmsWait());
        assertEquals(120, preferences.getScreensButtonsTextSize());
        assertEquals(320, preferences.getScreensButtonsIconSize());
        assertFalse(preferences.isHapticFeedback());
    }

    @Test
    public void listsKeepTheirItems() {
        AppPreferences preferences = new AppPreferences(context);
        assertEquals(Arrays.asList("*", "+", "#"), preferences.getDialerSymbols());
        assertArrayEquals(new String[0], preferences.getStringArray("phoneCallFilterIncomingBlockList"));
        preferences.setTildeList("phoneCallFilterIncomingBlockList", Arrays.asList("123", "+44 55"));
        assertArrayEquals(new String[]{"123", "+44 55"}, preferences.getStringArray("phoneCallFilterIncomingBlockList"));
        preferences.setTildeList("phoneCallFilterIncomingBlockList", Collections.<String>emptyList());
        assertArrayEquals(new String[0], preferences.getStringArray("phoneCallFilterIncomingBlockList"));

        preferences.addBoughtMerged("full_version");
        preferences.addBoughtMerged("messages");
        preferences.addBoughtMerged("full_version");
        assertEquals("full_version,messages", preferences.getBoughtMerged());
    }
}
