package utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * An ordered set of ids stored as one comma separated setting, e.g. "0,3,1".
 */
public abstract class StringSets {

    /**
     * @return the ids in stored order; empty for an empty or missing value.
     */
    public static LinkedHashSet parseSet(String value) {
        final LinkedHashSet set = new LinkedHashSet();
        if (!TextUtils.isEmpty(value)) {
            set.addAll(Arrays.asList(value.split(",")));
        }
        return set;
    }

    public static String joinSet(LinkedHashSet set) {
        return TextUtils.join(",", set);
    }
}
