/*
 * Holds an app together with the icon and two strings that launcher views display. All four fields
 * are public and final and are assigned once in the constructor.
 */
package name.welbeza.android.launcher.activity.appinfo;

import android.graphics.drawable.Drawable;

import app.core.launcher.base.apps.LauncherApp;

/**
 * Encapsulation of App fields needed to display app.
 */
public class AppItem {
    public final LauncherApp app;
    public final Drawable icon;
    public final String label;
    public final String packageName;

    public AppItem(LauncherApp app, Drawable icon, String label, String packageName) {
        this.app = app;
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }
}
