package images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The icons of an icon pack that bear the names of this app's icons; the app's own where the
 * pack has none.
 */
public class IconPackProvider implements IconProvider {

    private final Context context;
    private final String packageName;

    public IconPackProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public Drawable getIcon(int resId) {
        try {
            final Resources pack = context.getPackageManager().getResourcesForApplication(packageName);
            final int packId = pack.getIdentifier(context.getResources().getResourceEntryName(resId), "drawable", packageName);
            if (packId != 0) {
                return IconScaler.load(pack, packId, IconScaler.SIZE);
            }
        } catch (Exception e) {
            // The pack is gone
        }
        return IconScaler.load(context.getResources(), resId, IconScaler.SIZE);
    }
}
