/*
 * Puts an installed app on a home-screen slot. The slot's stored key is kept in functionId, and
 * getPackageName reads its field 1. That package feeds the subtitle and screen icon, both found
 * through the package manager, and the tap, which launches it. As a chooser entry, openPicker
 * opens ApplicationsPickerActivity for a result. onActivityResult then turns the returned package
 * into a new key built with "application".
 */
package app.actions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.navigation.IntentLauncher;
import apps.AppInfoUtils;
import app.ui.DrawableUtils;
import functions.FunctionKeys;
import functions.FunctionTextItem;
import functions.LauncherItemBase;
import launcher.screen.WidgetScreen;
import name.welbeza.android.launcher.activity.ApplicationsPickerActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * An installed app on a tile, key "application|package/activity"; as a chooser entry it opens the
 * list of apps to pick one.
 */
public class AppsAction extends LauncherItemBase implements FunctionTextItem {

    /**
     * Supplies the string and drawable resources, the package manager, and the context used to
     * start the picker or the app.
     */
    private final Activity activity;
    /**
     * The whole stored key of the slot; it is read again on each call, never parsed once and kept.
     */
    private final String functionId;

    public AppsAction(Activity activity) {
        // The chooser entry carries only the bare id, so it has no package to show or launch.
        this(activity, "application");
    }

    public AppsAction(Activity activity, String functionId) {
        this.activity = activity;
        this.functionId = functionId;
    }

    @Override
    public String getPackageName() {
        // getSubtitle, getScreenIcon and onClick all depend on this value, so each of them follows
        // any change to how the key is read.
        return FunctionKeys.read(functionId, 1);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.item_application_title);
    }

    /**
     * The app's name, or "" when it is no longer installed.
     */
    @Override
    public String getSubtitle() {
        final ActivityInfo info = AppInfoUtils.findActivityInfo(activity.getPackageManager(), getPackageName());
        return info == null ? "" : AppInfoUtils.getLabel(activity.getPackageManager(), info);
    }

    @Override
    public Drawable getIcon() {
        return DrawableUtils.getDrawable(activity, R.drawable.shortcut);
    }

    @Override
    public Drawable getScreenIcon() {
        final ActivityInfo info = AppInfoUtils.findActivityInfo(activity.getPackageManager(), getPackageName());
        // Unlike getSubtitle, a missing app gives null here rather than a placeholder.
        return info == null ? null : info.loadIcon(activity.getPackageManager());
    }

    @Override
    public void openPicker(int position, int requestCode, WidgetScreen screen) {
        // Only the picker is started here; the slot changes later, when onActivityResult returns
        // the new key.
        IntentLauncher.startForResult(activity, ApplicationsPickerActivity.class, requestCode);
    }

    /**
     * The list's button for no app gives an empty package: the slot then gets nothing.
     */
    @Override
    public String onActivityResult(int requestCode, int resultCode, Intent data, int screenId, int position) {
        final String packageName = data.getStringExtra("package_name");
        // A pick of "com.example.app" gives FunctionKeys.build("application", "com.example.app"),
        // while null or "" gives "".
        return TextUtils.isEmpty(packageName) ? "" : FunctionKeys.build("application", packageName);
    }

    @Override
    public void onClick(View view) {
        // Uses the same package that the subtitle and icon were found by.
        IntentLauncher.launchPackage(activity, getPackageName());
    }
}
