package app.activity;

import android.app.Activity;

import app.backup.Backup;
import host.ActivityHost;
import launcher.Launcher;
import launcher.LauncherFactory;
import app.system.LocaleUtils;
import app.prefs.AppPreferences;
import ui.AppSettings;
import app.startup2.DialogFacade;
import app.startup2.ScreenUtils;

import name.welbeza.android.activity.DefaultActivity;

public abstract class ActivitySetup {

    /**
     * A non-null settings passes through unchanged. Otherwise a full AppSettings is built only
     * when isLongPressSpeach is on, and the empty one is used in every other case.
     */
    public static AppSettings resolveSettings(Activity activity, AppSettings settings) {
        if (settings == null) {
            final AppPreferences preferences = new AppPreferences(activity);
            if (preferences.isLongPressSpeach()) {
                settings = new AppSettings(activity);
            } else {
                settings = AppSettings.empty();
            }
        }
        return settings;
    }

    /**
     * Creates a launcher only when none is passed in.
     */
    public static Launcher resolveLauncher(Activity activity, Launcher launcher) {
        if (launcher == null) {
            launcher = LauncherFactory.create(activity);
        }
        return launcher;
    }

    public static void initActivity(Activity activity) {
        DefaultActivity.handleWindowFocus(true, activity);
        DialogFacade.attachActivity(activity);
        final AppPreferences preferences = new AppPreferences(activity);
        Backup.fixIconsIf(preferences.isFixIcons(), activity);
        ScreenUtils.setFullScreenIf(preferences.isFullScreen(), activity);
        LocaleUtils.applyLocale(activity);

        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).getController();
        }
    }

    /**
     * Only ActivityHost activities have a controller to release. Others are ignored.
     */
    public static void releaseActivity(Activity activity) {
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).getController().release();
        }
    }
}
