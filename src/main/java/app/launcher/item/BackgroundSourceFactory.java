/*
 * Chooses a background source from the key's second part: an empty type gives
 * DrawableBackgroundSource, "uri" gives UriBackgroundSource, and any other type gives
 * EmptyBackgroundSource.
 */
package app.launcher.item;

import android.app.Activity;

import functions.FunctionKeys;

public abstract class BackgroundSourceFactory {

    public static BackgroundSource createBackgroundSource(Activity activity, String key, int position) {
        String backgroundType = FunctionKeys.parsePart(key, 1);
        return matchesType(backgroundType, "") ? new DrawableBackgroundSource(activity, key, position) : (matchesType(backgroundType, "uri") ? new UriBackgroundSource(activity, key, position) : new EmptyBackgroundSource(activity, key, position));
    }

    private static boolean matchesType(String backgroundType, String type) {
        // The match is exact, so a type that differs only in case counts as another type.
        return backgroundType.equals(type);
    }
}
