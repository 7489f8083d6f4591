package launcher;

import android.app.Activity;
import android.content.Context;

import app.system.LocaleUtils;

/**
 * Puts a context into the language chosen in the settings before it shows a text.
 */
public abstract class LocalizedContexts {

    public static void init(Activity activity) {
        initialize(activity);
    }

    public static void initialize(Context context) {
        LocaleUtils.applyLocale(context);
    }

    public static LocalizedContext create(Context context) {
        initialize(context);
        return new LocalizedContext(context);
    }
}
