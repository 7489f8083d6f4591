package util;

import android.app.PendingIntent;

/**
 * Flags of the app's pending intents: the extras are updated, and no other app may change them.
 */
public abstract class PendingIntentFlags {

    public static final int DEFAULT = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
}
