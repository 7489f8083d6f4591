/*
 * Fills the header of screen 0 and then lets ListScreen build the tile grid. The header layout
 * comes from the configured screen factory. The clock always goes in it, the battery only when
 * enabled, and at most one signal icon, the phone's before Wi-Fi.
 */
package launcher.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.prefs.AppPreferences;
import app.res.Ids;
import app.res.Layouts;
import app.tiles.BatteryTile;
import app.tiles.ClockTile;
import config.AppConfig;
import name.welbeza.android.launcher.functionality.internal.FunctionalityWifiSignalIconAction;
import name.welbeza.android.launcher.functionality.internal.TelephonySignalIconAction;

/**
 * Screen 0 as the home pager shows it: the header with clock, date, and the battery and signal the
 * settings ask for, above a compact grid of tiles.
 */
public class SmallGridScreen extends ListScreen {
    public SmallGridScreen(Activity activity, View view, ScreenConfig config) {
        super(activity, view, config);
    }

    public int getLayoutId() {
        return Layouts.homeScreen;
    }

    public void onCreate(Bundle savedInstanceState) {
        ViewGroup header = (ViewGroup) findScreenView(Ids.header);
        // Inflated with attach true straight into the header container, so the ids that the
        // following bindListener calls use already exist.
        activity.getLayoutInflater().inflate(AppConfig.getInstance().getScreenFactory().createHeader(activity).getLayoutId(), header, true);
        // Header tiles are bound as slot 0, apart from the grid's slots, which are numbered from
        // 1.
        bindListener(0, Ids.header, new ClockTile(activity));
        AppPreferences preferences = new AppPreferences(activity);
        if (preferences.isIconBatteryShow()) {
            bindListener(0, Ids.headerLeft, new BatteryTile(activity));
        }
        if (preferences.isIconSignalPhone()) {
            bindListener(0, Ids.headerRight, new TelephonySignalIconAction(activity));
        } else if (preferences.isIconSignalWifi()) {
            bindListener(0, Ids.headerRight, new FunctionalityWifiSignalIconAction(activity));
        }
        // Colours are applied after the header tiles are bound and before super.onCreate builds
        // and binds the grid.
        new ThemeColorizer(activity, rootView).apply();
        super.onCreate(savedInstanceState);
    }
}
