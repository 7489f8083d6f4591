package app.icons;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import images.CachingIconProvider;

import images.IconPackProvider;

/**
 * Loads internal icons from given icon package
 */
public class CachedInternalIcons extends InternalIconSource {

    public CachedInternalIcons(Context context, String packageName) {
        super(context);
        // Replaces the icon provider set by the superclass with a caching one over the given package.
        iconProvider = new CachingIconProvider(new IconPackProvider(context, packageName));
    }

    @Override
    public void recycle() {
        // getDrawables loads the icons first if none are loaded yet; every bitmap is then
        // recycled.
        for (Object drawable : getDrawables()) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
