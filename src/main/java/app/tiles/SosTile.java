/*
 * Tile that opens the SOS screen. The tap is gated by UnusableActionChecker, and the title and
 * name come from one string resource.
 */
package app.tiles;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import functions.FunctionItemBase;
import app.navigation.IntentLauncher;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.ui.DrawableUtils;
import name.welbeza.android.launcher.activity.SosActivity;

/**
 * Handles click to open SOS activity.
 */
public class SosTile extends FunctionItemBase {
    private final Activity activity;

    public SosTile(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        // The title is the same string as the name.
        return getName();
    }

    @Override
    public Drawable getIcon() {
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconSos);
    }

    @Override
    public String getKey() {
        // Constant key string identifying this function item.
        return "functionality-sos";
    }

    @Override
    public Drawable getDefaultIcon() {
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconSosDefault);
    }

    @Override
    public void onTap(View view) {
        final UnusableActionChecker unusableActionChecker = new UnusableActionChecker(activity);
        // When canUseSos refuses, the activity is not started; the checker handles any dialog.
        if (unusableActionChecker.canUseSos()) {
            IntentLauncher.launchActivity(activity, SosActivity.class);
        }
    }

    @Override
    public String getName() {
        return activity.getString(ResourceIds.sosAppsPath);
    }


}
