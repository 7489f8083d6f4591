package images;

import android.graphics.drawable.Drawable;

/**
 * Gives the drawable for an icon of this app: its own, or an icon pack's of the same name.
 */
public interface IconProvider {

    Drawable getIcon(int resId);
}
