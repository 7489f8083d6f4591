/*
 * Maps a preference value to the display text at the same index in a parallel entries array, read
 * from localized resources.
 */
package app.settings;

import android.app.Activity;
import android.content.res.Resources;

import java.util.Arrays;

import app.system.LocaleUtils;

/**
 * Looks up the entry text that belongs to a preference value.
 */
public abstract class PreferenceValues {

    public static String getEntryText(Activity activity,
            int entriesResId, int entryValuesResId, Object value) {
        Resources resources = LocaleUtils.localizedResources(activity);

        int index = Arrays.asList(resources.getTextArray(
                entryValuesResId)).indexOf(value);
        // Example: values ["a","b"] with entries ["A","B"] and value "x" give index -1, which
        // becomes 0 and returns "A".
        if (index == -1) {
            index = 0;
        }

        return resources.getTextArray(entriesResId)[index].toString();
    }
}
