/*
 * Tile that, on tap, builds a shortcut intent on a background thread and then starts it on the UI
 * thread. The analytics call is made at once, without waiting for the launch.
 */
package app.tiles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.navigation.IntentLauncher;
import app.navigation.ShortcutIntents;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.tracking.AnalyticsTracker;
import app.ui.DrawableUtils;
import threads.ActivityHelper;

/**
 * Handles click to start the intent created by ShortcutIntents.
 */
public class AppShortcutTile extends ActivityTileBase {
    public AppShortcutTile(Activity activity) {
        super(activity);
    }

    @Override
    public Drawable getDefaultIcon() {
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconShortcut);
    }

    @Override
    public void onTap(View view) {
        // ShortcutIntents.create runs off the UI thread, and the launch is posted back with
        // runOnUiThread so that IntentLauncher.start runs on the main thread.
        ActivityHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Intent shortcutIntent = ShortcutIntents.create(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IntentLauncher.start(activity, shortcutIntent);
                    }
                });
            }
        });
        // Runs right after the background work is scheduled, so it does not wait for the intent to
        // be built or started.
        new AnalyticsTracker(activity).trackGalleryButton();
    }

    @Override
    public String getName() {
        return activity.getString(ResourceIds.appsPath);
    }
}
