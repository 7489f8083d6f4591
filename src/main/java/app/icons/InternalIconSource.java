/*
 * Supplies the app's built-in icons: a preference picks one of two parallel 44-entry id tables,
 * the icon provider turns ids into drawables, and keys store only the list position. getDrawables
 * loads the whole table once and caches it, while loadDrawable resolves a single key without
 * touching that cache.
 */
package app.icons;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import app.launcher.item.IconPreference;

import app.prefs.AppPreferences;

import app.res.ImageIds;

import utils.ContactIdUtils;

import images.IconProvider;

import images.IconProviderFactory;

import functions.FunctionKeys;

import java.util.List;
import java.util.Vector;

public class InternalIconSource extends IconSource {

    /**
     * Index i here pairs with index i in alternateIconIds; keys hold only the index, so reordering
     * either table changes which icon saved keys show.
     */
    public static int[] defaultIconIds = {
            ImageIds.icon1, ImageIds.icon2, ImageIds.icon3, ImageIds.icon4, ImageIds.icon5, ImageIds.icon6,
            ImageIds.icon7, ImageIds.icon8, ImageIds.icon9, ImageIds.icon10, ImageIds.icon11, ImageIds.icon12,
            ImageIds.icon13, ImageIds.icon14, ImageIds.icon15, ImageIds.icon16, ImageIds.icon17, ImageIds.icon18,
            ImageIds.icon19, ImageIds.icon20, ImageIds.icon21, ImageIds.icon22, ImageIds.icon23, ImageIds.icon24,
            ImageIds.icon25, ImageIds.icon26, ImageIds.icon27, ImageIds.icon28, ImageIds.icon29, ImageIds.icon30,
            ImageIds.icon31, ImageIds.icon32, ImageIds.icon33, ImageIds.icon34, ImageIds.icon35, ImageIds.icon36,
            ImageIds.icon37, ImageIds.icon38, ImageIds.icon39, ImageIds.icon40, ImageIds.icon41, ImageIds.icon42,
            ImageIds.icon43, ImageIds.icon44
    };

    public static int[] alternateIconIds = {
            ImageIds.icon1Alternate, ImageIds.icon2Alternate, ImageIds.icon3Alternate, ImageIds.icon4Alternate,
            ImageIds.icon5Alternate, ImageIds.icon6Alternate, ImageIds.icon7Alternate, ImageIds.icon8Alternate,
            ImageIds.icon9Alternate, ImageIds.icon10Alternate, ImageIds.icon11Alternate, ImageIds.icon12Alternate,
            ImageIds.icon13Alternate, ImageIds.icon14Alternate, ImageIds.icon15Alternate, ImageIds.icon16Alternate,
            ImageIds.icon17Alternate, ImageIds.icon18Alternate, ImageIds.icon19Alternate, ImageIds.icon20Alternate,
            ImageIds.icon21Alternate, ImageIds.icon22Alternate, ImageIds.icon23Alternate, ImageIds.icon24Alternate,
            ImageIds.icon25Alternate, ImageIds.icon26Alternate, ImageIds.icon27Alternate, ImageIds.icon28Alternate,
            ImageIds.icon29Alternate, ImageIds.icon30Alternate, ImageIds.icon31Alternate, ImageIds.icon32Alternate,
            ImageIds.icon33Alternate, ImageIds.icon34Alternate, ImageIds.icon35Alternate, ImageIds.icon36Alternate,
            ImageIds.icon37Alternate, ImageIds.icon38Alternate, ImageIds.icon39Alternate, ImageIds.icon40Alternate,
            ImageIds.icon41Alternate, ImageIds.icon42Alternate, ImageIds.icon43Alternate, ImageIds.icon44Alternate
    };
    /**
     * Filled by the first getDrawables call; the same Vector is then returned to every caller.
     */
    private final Vector loadedDrawables = new Vector();
    private final Context context;
    /**
     * Package-private so subclasses can swap in another icon provider.
     */
    IconProvider iconProvider;

    /**
     * The context must be an Activity: it is cast for IconProviderFactory, and a
     * ClassCastException is thrown otherwise.
     */
    public InternalIconSource(Context context) {
        this.context = context;
        IconProviderFactory factory = new IconProviderFactory((Activity) context);
        iconProvider = factory.getIconProvider();
    }

    /**
     * A true result from isThemeDefault selects alternateIconIds and false selects defaultIconIds;
     * the preference is read on each call, so loadDrawable follows its current value.
     */
    private int[] selectIconIds(Context context) {
        return new AppPreferences(context).isThemeDefault() ? alternateIconIds : defaultIconIds;
    }

    @Override
    public String getIconKey(int pos) {
        return IconPreference.buildInternalIconKey(pos);
    }

    @Override
    public void recycle() {
        // do nothing
    }

    @Override
    public List getDrawables() {
        // A non-empty cache is returned as is, so a preference change after the first call does
        // not alter this list.
        if (loadedDrawables.size() > 0) {
            return loadedDrawables;
        }
        int[] iconIds = selectIconIds(context);
        // One provider lookup per id, 44 in all, in table order, so the list position equals the
        // key number.
        for (int iconId : iconIds) {
            loadedDrawables.add(iconProvider.getIcon(iconId));
        }
        return loadedDrawables;
    }

    public Drawable loadDrawable(String key) {
        // the second part of the key is the icon number
        String numStr = FunctionKeys.getPart(key, 2);
        int[] iconIds = selectIconIds(context);
        int iconNum = ContactIdUtils.parse(numStr);
        // Out-of-range numbers fall back to the first icon: with 44 ids, number 50 loads
        // iconIds[0].
        if (iconNum >= iconIds.length) {
            iconNum = 0;
        }
        return iconProvider.getIcon(iconIds[iconNum]);
    }
}
