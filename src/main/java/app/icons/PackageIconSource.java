/*
 * Lists the drawables of another installed package for picking. getDrawables first adds the icon
 * that the package's appfilter assigns to the given component, then walks drawable ids upward from
 * getFirstResourceId, scaling each to at most 210 px and keeping its id in icons so getIconKey can
 * name it by position. loadFromPackage goes the other way, resolving a key's resource name back
 * into a drawable. Subclasses narrow the walk through shouldInclude and getFirstResourceId.
 */
package app.icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.sonyericsson.util.ScalingUtilities;

import app.launcher.item.IconPreference;

import app.prefs.AppPreferences;

import images.IconScaler;

import functions.FunctionKeys;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PackageIconSource extends IconSource {

    private final Context context;
    /**
     * The pack's first drawable: aapt numbers an app's drawables from 0x7f020000.
     */
    private final int firstDrawableResId = 0x7f020000;
    private final String packageName;
    private final String componentName;
    /**
     * Filled once by getDrawables; its order defines the positions that getIconKey and
     * collectIcons share.
     */
    protected final List icons = new Vector<IconEntry>();
    private final int iconSize;

    /**
     * Leaves package and component null, which suits loadFromPackage, since it reads the package
     * from the key.
     */
    PackageIconSource(Context context) {
        this(context, null, null);
    }

    public PackageIconSource(Context context, String appId, String componentName) {
        this.context = context;
        // Keeps the text before the first slash, e.g. "pkg.name/.Main" gives "pkg.name"; an empty
        // or null id gives null.
        this.packageName = TextUtils.isEmpty(appId) ? null : appId.split("/")[0];
        this.componentName = componentName;
        iconSize = new AppPreferences(context).getApplicationsDpi();
    }

    private void addIcon(Resources resources, int resId) {
        icons.add(new IconEntry(resId, loadIcon(resources, resId)));
    }

    /**
     * A new Vector is built on each call, so callers get a copy of the drawables in icons order.
     */
    private Vector collectIcons() {
        final Vector drawables = new Vector();
        Iterator iterator = icons.iterator();
        while (iterator.hasNext()) {
            drawables.add(((IconEntry) iterator.next()).drawable);
        }
        return drawables;
    }

    private Resources getPackageResources() throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getResourcesForApplication(this.packageName);
    }

    private static Drawable loadScaledDrawable(Resources resources, int resId, int desiredWidth) {
        ScalingUtilities.ScalingLogic scalingLogic = ScalingUtilities.ScalingLogic.FIT;
        Bitmap imageBitmap = ScalingUtilities.decodeResource(resources, resId, desiredWidth, desiredWidth,
                scalingLogic);
        // Output is square and capped at desiredWidth: a decoded width of 150 with 210 requested
        // gives 150x150, and a width of 400 gives 210x210.
        int scaledSize = Math.min(imageBitmap.getWidth(), desiredWidth);
        Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(imageBitmap, scaledSize, scaledSize, scalingLogic);
        // The intermediate bitmap is released once the scaled copy exists.
        imageBitmap.recycle();
        return new BitmapDrawable(scaledBitmap);
    }

    private Drawable loadIcon(Resources resources, int resId) {
        return loadScaledDrawable(resources, resId, 210);
    }

    public static Drawable loadLargeIcon(Resources resources, int resId) {
        return loadScaledDrawable(resources, resId, 315);
    }

    @Override
    public String getIconKey(int position) {
        try {
            return IconPreference
                    .buildPackageIconKey(getPackageResources().getResourceName(((IconEntry) icons.get(position)).resourceId));
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public List getDrawables() {
        if (icons.size() > 0) {
            return collectIcons();
        }
        try {
            Resources packageResources = getPackageResources();
            int resourceId = new AppFilterLookup(packageResources, packageName, componentName).getDrawableResId();
            // getIdentifier yields 0 for unknown names and AppFilterLookup yields 0 when there is
            // no component, so nothing is added then; otherwise this icon takes position 0.
            if (resourceId > 0) {
                addIcon(packageResources, resourceId);
            }
            // walks consecutive resource ids until a lookup fails
            int resId = getFirstResourceId();
            while (true) {
                if (shouldInclude(packageResources, resId)) {
                    try {
                        addIcon(packageResources, resId);
                    } catch (OutOfMemoryError ex) {
                        // Running out of memory stops the walk and keeps the icons added so far.
                        break;
                    } catch (Exception ignored) {
                        // Reached when adding failed for a reason other than memory: for an id
                        // with no resource this throws, ending the walk through the outer catch;
                        // for an existing one the id is just skipped.
                        packageResources.getDrawable(resId);
                    }
                }
                resId++;
            }
        } catch (Exception ignored) {

        }
        return collectIcons();
    }

    protected boolean shouldInclude(Resources resources, int resId) {
        return true;
    }

    protected int getFirstResourceId() {
        return firstDrawableResId;
    }

    @Override
    public void recycle() {
        Iterator iterator = icons.iterator();

        while (iterator.hasNext()) {
            IconEntry iconEntry = (IconEntry) iterator.next();
            // The cast holds because every entry comes from loadScaledDrawable.
            Bitmap bitmap = ((BitmapDrawable) iconEntry.drawable).getBitmap();
            if (bitmap != null)
                bitmap.recycle();
        }
    }

    public Drawable loadFromPackage(String key) {
        Drawable result = null;
        try {
            String iconKey = FunctionKeys.getPart(key, 2);
            PackageManager packageManager = context.getPackageManager();
            // Part 2 must be a full resource name such as "pkg:drawable/icon", as getResourceName
            // returns; the package is the text before the colon.
            Resources res = packageManager.getResourcesForApplication(iconKey.split(":")[0]);
            int drawableId = res.getIdentifier(iconKey, null, null);
            result = IconScaler.load(res, drawableId, iconSize);
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Keeps the resource id so getIconKey can name the icon at a position.
     */
    class IconEntry {
        public final Drawable drawable;
        public final int resourceId;

        IconEntry(int resourceId, Drawable drawable) {
            this.resourceId = resourceId;
            this.drawable = drawable;
        }
    }
}
