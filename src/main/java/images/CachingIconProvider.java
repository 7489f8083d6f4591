/*
 * Wraps another IconProvider and remembers each icon it gives by resource id, so a repeated id is
 * loaded once.
 */
package images;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Keeps each icon that another IconProvider gave.
 */
public class CachingIconProvider implements IconProvider {

    private final IconProvider provider;
    private final SparseArray<Drawable> icons = new SparseArray<>();

    public CachingIconProvider(IconProvider provider) {
        this.provider = provider;
    }

    @Override
    public Drawable getIcon(int resId) {
        Drawable icon = icons.get(resId);
        // A null icon is stored too, but get returns null for it, so a missing icon is asked of
        // the wrapped provider again on every call.
        if (icon == null) {
            icon = provider.getIcon(resId);
            icons.put(resId, icon);
        }
        return icon;
    }
}
