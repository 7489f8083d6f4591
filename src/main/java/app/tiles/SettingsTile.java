/*
 * Tile that opens the settings menu on tap and then records an analytics event. Its name, summary
 * and detail all come from the settings path string.
 */
package app.tiles;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.navigation.IntentLauncher;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.tracking.AnalyticsTracker;
import app.ui.DrawableUtils;

/**
 * Handles click to open Settings menu.
 */
public class SettingsTile extends ActivityTileBase {
    public SettingsTile(Activity activity) {
        super(activity);
    }

    @Override
    public Drawable getDefaultIcon() {
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconSettings);
    }

    @Override
    public void onTap(View view) {
        IntentLauncher.openSettings(activity);
        // trackCameraButton is called after the settings launch is requested.
        new AnalyticsTracker(activity).trackCameraButton();
    }

    @Override
    public String getName() {
        return activity.getString(ResourceIds.settingsPath);
    }
}
