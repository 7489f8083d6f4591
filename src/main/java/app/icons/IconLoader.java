/*
 * Turns a stored icon key back into a drawable by its type part: internal, package and base64 keys
 * each go to their own loader, and any other type gives null.
 */
package app.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;

import functions.FunctionKeys;

/**
 * Creates single icon based on key type.
 */
public abstract class IconLoader {

    public static Drawable loadIcon(Context context, String key) {
        String type = FunctionKeys.getPart(key, 1);
        if (type.equals("internal")) {
            // This needs an Activity context, because InternalIconSource casts it.
            return new InternalIconSource(context).loadDrawable(key);
        } else if (type.equals("package")) {
            return new PackageIconSource(context).loadFromPackage(key);
        } else if (type.equals("base64")) {
            return new IconBase64Codec().decodeDrawable(key);
        }
        return null;
    }
}
