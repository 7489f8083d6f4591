/*
 * Loads an app's icon as a Drawable, trying progressively simpler sources and turning every
 * failure into null. loadIcon first tries the activity icon, then the application icon, at a given
 * screen density. It then falls back to the activity's and the application's own loadIcon.
 * getScaledIcon passes the result to BitmapUtils.scale at 192 by 192.
 */
package iconcache;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import apps.AppInfoUtils;
import bitmaps.BitmapUtils;

/**
 * Loads the app icon defensively
 *
 */
public class AppIconLoader {
  private final PackageManager packageManager;

  public AppIconLoader(final PackageManager packageManager) {
    this.packageManager = packageManager;
  }

  private ActivityInfo getActivityInfo(final String packageName) {
    return AppInfoUtils.findActivityInfo(packageManager, packageName);
  }

  /**
   * Also covers a null activityInfo, which makes loadIcon throw, so this returns a Drawable or
   * null.
   */
  private Drawable loadIconSafe(final ActivityInfo activityInfo, final int density) {
    try {
      return loadIcon(activityInfo, density);
    } catch (Exception e) {
      return null;
    }
  }

  private Drawable getDensityIcon(final ActivityInfo activityInfo, final int iconId, final int density) throws PackageManager.NameNotFoundException {
    // getResourcesForApplication throws NameNotFoundException when the application is not
    // installed.
    return packageManager.getResourcesForApplication(activityInfo.applicationInfo).getDrawableForDensity(iconId, density);
  }

  private Drawable loadDensityIconSafe(final ActivityInfo activityInfo, final int iconId, final int density) {
    try {
      return getDensityIcon(activityInfo, iconId, density);
    } catch (Exception e) {
      return null;
    }
  }

  private Drawable loadPackageIconSafe(final PackageItemInfo packageItemInfo) {
    try {
      return packageItemInfo.loadIcon(packageManager);
    } catch (Exception e) {
      return null;
    }
  }

  private Drawable loadIcon(final ActivityInfo activityInfo, final int bitmapDpi) {
    Drawable drawable = null;

    // "res-based" icon
    if (bitmapDpi != 0) {
      drawable = loadDensityIconSafe(activityInfo, activityInfo.icon, bitmapDpi);

      // <application> without <activity android:icon="..." />
      if (drawable == null) {
        drawable = loadDensityIconSafe(activityInfo, activityInfo.applicationInfo.icon, bitmapDpi);
      }
    }

    // standard way
    if (drawable == null) {
      drawable = loadPackageIconSafe(activityInfo);
    }
    if (drawable == null) {
      drawable = loadPackageIconSafe(activityInfo.applicationInfo);
    }
    return drawable;
  }

  /**
   * Finds an icon of the default density
   */
  public Drawable getIcon(final String packageName) {
    return loadIconSafe(this.getActivityInfo(packageName), 0);
  }

  /**
   * A null icon from loadIconSafe goes to BitmapUtils.scale as it is.
   */
  public Drawable getScaledIcon(final ActivityInfo activityInfo, final int bitmapDpi) {
    // scale the icon
    final Drawable drawable = this.loadIconSafe(activityInfo, bitmapDpi);
    return BitmapUtils.scale(drawable, 192.0F, 192.0F);
  }

  public Drawable getScaledIconByName(final String packageName, final int density) {
    return this.getScaledIcon(this.getActivityInfo(packageName), density);
  }
}
