/*
 * Shows the battery state as the background of a tile view and registers a text label with the
 * battery level. A receiver for ACTION_BATTERY_CHANGED is registered in onResume and unregistered
 * in onPause. Each broadcast picks an icon from one of four ten-step arrays, chosen by charging
 * status and by whether the default theme is on. setView must be called before onResume, onPause
 * and any broadcast, because all of them go through the stored view.
 */
package app.tiles;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.view.View;

import functions.LifecycleAware;
import launcher.screen.ActionRegistry;
import app.prefs.AppPreferences;
import app.res.ImageIds;
import app.res.ResourceIds;
import app.system.BatteryLevelReader;
import app.system.ReceiverRegistry;
import app.ui.DrawableUtils;

/**
 * Updates battery icon on the screen.
 */
public class BatteryTile implements LifecycleAware {
    /**
     * Icons for the default theme while not charging. Index i is used for levels above i*10, up to
     * the next step.
     */
    private static final int[] batteryIconsA = new int[]{
            ImageIds.batteryA0,
            ImageIds.batteryA1,
            ImageIds.batteryA2,
            ImageIds.batteryA3,
            ImageIds.batteryA4,
            ImageIds.batteryA5,
            ImageIds.batteryA6,
            ImageIds.batteryA7,
            ImageIds.batteryA8,
            ImageIds.batteryA9
    };
    /**
     * The same ten steps for the non-default theme.
     */
    private static final int[] batteryIconsB = new int[]{
            ImageIds.batteryB0,
            ImageIds.batteryB1,
            ImageIds.batteryB2,
            ImageIds.batteryB3,
            ImageIds.batteryB4,
            ImageIds.batteryB5,
            ImageIds.batteryB6,
            ImageIds.batteryB7,
            ImageIds.batteryB8,
            ImageIds.batteryB9
    };
    /**
     * Charging icons. updateIcon casts the loaded background to AnimationDrawable, so each of
     * these must load as one or the cast throws.
     */
    private static final int[] batteryIconsChargingA = new int[]{
            ImageIds.batteryChargingA0,
            ImageIds.batteryChargingA1,
            ImageIds.batteryChargingA2,
            ImageIds.batteryChargingA3,
            ImageIds.batteryChargingA4,
            ImageIds.batteryChargingA5,
            ImageIds.batteryChargingA6,
            ImageIds.batteryChargingA7,
            ImageIds.batteryChargingA8,
            ImageIds.batteryChargingA9
    };
    private static final int[] batteryIconsChargingB = new int[]{
            ImageIds.batteryChargingB0,
            ImageIds.batteryChargingB1,
            ImageIds.batteryChargingB2,
            ImageIds.batteryChargingB3,
            ImageIds.batteryChargingB4,
            ImageIds.batteryChargingB5,
            ImageIds.batteryChargingB6,
            ImageIds.batteryChargingB7,
            ImageIds.batteryChargingB8,
            ImageIds.batteryChargingB9
    };
    private final Activity activity;
    /**
     * Set only by setView and null until then.
     */
    private View view;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        /**
         * Picks the icon for the current battery level.
         *
         * @param intent Battery info is obtained from the intent provided.
         * @param icons  Icons ordered by battery level.
         * @return The icon to show based on battery level.
         */
        private int iconForLevel(Intent intent, int[] icons) {
            // Level 35 passes the tests for i = 1, 2 and 3 and gives icons[3]; level 10 gives
            // icons[0]; levels above 90 give icons[9].
            int level = readLevel(intent);
            // The thresholds rise with i, so the last one exceeded wins. The loop starts at 1
            // because icons[0] is the fallback and needs no threshold.
            int batteryIcon = icons[0];
            for (int i = 1; i < icons.length; ++i) {
                if (level > (i * 10)) {
                    batteryIcon = icons[i];
                }
            }
            return batteryIcon;
        }

        private int readLevel(Intent intent) {
            return BatteryLevelReader.readLevel(intent);
        }

        private void showIcon(int batteryIcon) {
            final Drawable drawable = DrawableUtils.loadDrawable(activity, batteryIcon);
            app.startup2.DrawableUtils.setBackground(view, drawable);
        }

        private void updateIcon(Intent intent) {
            // A missing status extra reads as 0, which matches neither charging nor full, so the
            // plain level icons are used.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            boolean isThemeDefault = new AppPreferences(view.getContext()).isThemeDefault();
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                // While charging, a level of 99 or more shows the static full icon with no
                // animation. A level of 98 instead gives icons[9] and animates.
                boolean batteryFull = readLevel(intent) >= 99;
                if (batteryFull) {
                    showIcon(ImageIds.batteryFull);
                    return;
                }
                final int batteryIcon = iconForLevel(intent, isThemeDefault ? batteryIconsChargingA : batteryIconsChargingB);
                final Drawable drawable = DrawableUtils.loadDrawable(activity, batteryIcon);
                app.startup2.DrawableUtils.setBackground(view, drawable);
                // Reads the drawable back from the view to control its animation.
                final AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
                // Restart the charging animation.
                animationDrawable.stop();
                animationDrawable.start();
                return;
            }
            // When not charging, a FULL status overrides the level icon. Otherwise a level of 55
            // passes the tests up to i = 5 and shows icons[5].
            final int batteryIcon = iconForLevel(intent, isThemeDefault ? batteryIconsA : batteryIconsB);
            showIcon(status == BatteryManager.BATTERY_STATUS_FULL ? ImageIds.batteryFull : batteryIcon);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            updateIcon(intent);
            // The level is passed to the pattern as a string, for example "80".
            String label = String.format(activity.getString(ResourceIds.batteryPattern), readLevel(intent) + "");
            // Registered again on every broadcast, so the label follows the latest level.
            ActionRegistry.registerLabel(activity, BatteryTile.this, label);
        }
    };

    public BatteryTile(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        // Nothing to do
    }

    @Override
    public void onResume() {
        final Context context = view.getContext();
        // Registered on each resume and removed on pause, so the icon is not updated while paused.
        ReceiverRegistry.register(context, batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void setView(View view, int screenId, int slot) {
        this.view = view;
    }

    @Override
    public void onPause() {
        final Context context = view.getContext();
        ReceiverRegistry.unregister(context, batteryReceiver);
    }

    @Override
    public void onDestroy() {
        // Nothing to do
    }
}
