/*
 * Works out what a launcher slot shows. It reads the app stored for a screen and slot from
 * SlotRepository, then prefers per-slot label and icon overrides, falling back to the app's own
 * values when none are stored.
 */
package name.welbeza.android.launcher.activity.appinfo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.core.launcher.base.apps.LauncherApp;
import app.core.launcher.base.settings.SlotRepository;

/**
 * Loads item label and icon.
 */
public class AppItemBuilder {
    protected final SlotRepository loader;
    protected final int screenId;
    protected final int slot;

    public AppItemBuilder(Activity activity, int screenId, int slot) {
        this.loader = new SlotRepository(activity);
        this.screenId = screenId;
        this.slot = slot;
    }

    /**
     * Loads app item from repository.
     */
    public AppItem loadItem() {
        // findApp supplies the app before buildItem runs; a null app is dereferenced only when an
        // override is missing.
        return buildItem(findApp());
    }

    /**
     * Creates AppItem out of given app and loads required fields.
     */
    public AppItem buildItem(LauncherApp app) {
        final Drawable icon = getIcon(app);
        final String storedLabel = getStoredLabel(app);
        final String label = getLabel(app);
        return new AppItem(app, icon, storedLabel, label);
    }

    protected LauncherApp findApp() {
        return loader.getApp(screenId, slot);
    }

    protected String getLabel(LauncherApp app) {
        final String label = loader.getLabel(screenId, slot);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the app's own label.
        return TextUtils.isEmpty(label) ? app.getLabel() : label;
    }

    protected Drawable getIcon(LauncherApp app) {
        final Drawable icon = loader.getIcon(screenId, slot);
        // A missing stored icon falls back to the app's icon; any stored icon wins.
        return icon == null ? app.getIcon() : icon;
    }

    protected String getStoredLabel(LauncherApp app) {
        // Returns the raw stored value with no fallback, so it may be null or empty.
        return loader.getLabel(screenId, slot);
    }
}
