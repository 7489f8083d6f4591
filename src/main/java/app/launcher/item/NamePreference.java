/*
 * Action item that renames a slot. openPicker posts a NameSaveTask to the UI thread, and the task
 * shows a text dialog prefilled with the current name. Its NameSavedCallback stores the new name
 * as a name key and rebinds the screen's widgets. The title and the dialog prompt come from
 * resource hooks that subclasses can override.
 */
package app.launcher.item;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import app.prefs.ScreenPreferences;

import app.res.DrawableIds;

import app.res.StringIds;

import functions.ActionItem;
import functions.FunctionKeys;

import app.ui.DrawableUtils;

import launcher.screen.WidgetScreen;

import threads.ActivityHelper;

public class NamePreference implements ActionItem {

    final Activity activity;
    private final String key;

    public NamePreference(Activity activity) {
        this(activity, "data-name");
    }

    public NamePreference(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    /**
     * Builds the stored form of a name, which getNameValue reads back as the key's second part.
     */
    public static String buildNameKey(String name) {
        return FunctionKeys.buildKey("data-name", name);
    }

    @Override
    public String getLabel() {
        return getTitle();
    }

    public String getNameValue() {
        return FunctionKeys.parsePart(key, 1);
    }

    /**
     * Gives the prompt text for the rename dialog; NameSaveTask reads it through this hook.
     */
    protected int getSummaryResId() {
        return StringIds.NewName;
    }

    @Override
    public Drawable getIcon() {
        return DrawableUtils.getDrawable(activity, DrawableIds.renameIcon);
    }

    @Override
    public String getSummary() {
        throw new IllegalStateException();
    }

    public String getTitle() {
        return activity.getString(getTitleResId());
    }

    protected int getTitleResId() {
        return StringIds.RenameAction;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String onActivityResult(int requestCode, int resultCode, Intent intent, int screenId, int position) {
        // The new name arrives through the dialog callback and not as an activity result, so this
        // path throws.
        throw new IllegalStateException();
    }

    @Override
    public void openPicker(int position, int requestCode, WidgetScreen screen) {
        ScreenPreferences screenPreferences = new ScreenPreferences(activity);
        // The screen comes from the launching intent and defaults to 0. The dialog is opened
        // through runOnUiThread.
        ActivityHelper.runOnUiThread(activity, new NameSaveTask(this, screenPreferences, activity.getIntent().getIntExtra("screen_id", 0), position, screen));
    }

}
