/*
 * Tile whose tap opens the default apps through IntentLauncher. It has an empty name.
 */
package app.tiles;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.navigation.IntentLauncher;
import app.res.DrawableIds;
import app.ui.DrawableUtils;

/**
 * Handles click to open the default apps.
 */
public class DefaultTile extends ActivityTileBase {
    public DefaultTile(Activity activity) {
        super(activity);
    }

    @Override
    public Drawable getDefaultIcon() {
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconDefault);
    }

    @Override
    public void onTap(View view) {
        IntentLauncher.openDefaultApps(activity);
    }

    @Override
    public String getDetail() {
        return getName();
    }

    @Override
    public String getName() {
        // An empty name, so getSummary and getDetail also return the empty string.
        return "";
    }

}
