/*
 * Action item that toggles a slot's notification flag, kept as the second part of a stored
 * notification key. openPicker reads the flag for the screen named in the launching intent, writes
 * the opposite value back, rebinds the widgets and shows a toast naming the new state. getIcon
 * shows on or off from the key this item was built with, not from the stored preferences.
 */
package app.launcher.item;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.prefs.ScreenPreferences;

import app.res.DrawableIds;

import app.res.StringIds;

import app.startup2.Toasts;

import functions.ActionItem;
import functions.FunctionKeys;

import app.ui.DrawableUtils;

import launcher.screen.WidgetScreen;

public class NotificationPreference implements ActionItem {

    private final Activity activity;
    private final String key;

    public NotificationPreference(Activity activity) {
        this(activity, "data-notification");
    }

    public NotificationPreference(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public static boolean isEnabledForScreen(Activity activity, int screenId, int slot) {
        return isFlagSet(new ScreenPreferences(activity).getNotification(screenId, slot));
    }

    // a missing flag counts as enabled
    private static boolean isFlagSet(String key) {
        final String flag = FunctionKeys.parsePart(key, 1);
        // Boolean.parseBoolean accepts only "true", ignoring case, so "false" or any other text
        // such as "yes" gives false, while an empty part gives true.
        return TextUtils.isEmpty(flag) || Boolean.parseBoolean(flag);
    }

    @Override
    public String getTitle() {
        return activity.getString(StringIds.NotificationIcon);
    }

    @Override
    public Drawable getIcon() {
        return DrawableUtils.getDrawable(activity, isFlagSet(key) ? DrawableIds.notificationOn : DrawableIds.notificationOff);
    }

    @Override
    public String getSummary() {
        throw new IllegalStateException();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String onActivityResult(int requestCode, int resultCode, Intent intent, int screenId, int position) {
        throw new IllegalStateException();
    }

    @Override
    public void openPicker(int position, int requestCode, WidgetScreen screen) {
        final int screenId = activity.getIntent().getIntExtra("screen_id", 0);
        final boolean enabled = isEnabledForScreen(activity, screenId, position);
        // For example, a stored flag of true writes false and shows the disabled toast; because a
        // missing flag counts as enabled, the first toggle disables it.
        new ScreenPreferences(activity).setNotification(screenId, position, FunctionKeys.buildKey("data-notification", "" + !enabled));
        screen.bindAllWidgets();
        Toasts.showToastRes(activity, enabled ? StringIds.NotificationIconDisabled : StringIds.NotificationIconEnabled);
    }

}
