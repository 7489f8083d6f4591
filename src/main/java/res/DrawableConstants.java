/*
 * Drawable resource ids copied from R into non-final static fields, so other code reads them by
 * these names.
 */
package res;

import name.welbeza.android.launcher.bigmessages.R;

// Drawable ids that code reads, set from R.
public abstract class DrawableConstants {
    public static int empty = R.drawable.empty_item;
    public static int screenIcon = R.drawable.screen;
    public static int web = R.drawable.web;
    public static int wifi = R.drawable.wifi;
    public static int wifiOff = R.drawable.wifi_off;
    public static int wifiOn = R.drawable.wifi_on;
}
