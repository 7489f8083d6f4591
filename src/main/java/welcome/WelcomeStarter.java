package welcome;

import android.app.Activity;

import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;

import config.AppConfig;

import name.welbeza.android.launcher.activity.NagBuyActivity;
import name.welbeza.android.launcher.activity.NagInformationActivity;
import name.welbeza.android.launcher.activity.NagSwitchActivity;
import name.welbeza.android.launcher.activity.WelcomeDemoActivity;
import name.welbeza.android.launcher.activity.WelcomeDisclaimerActivity;
import name.welbeza.android.launcher.activity.WelcomeUpdateActivity;
import name.welbeza.android.launcher.activity.WelcomeUpgradeActivity;

/**
 * Chooses what a user sees before the home screens: the disclaimer until it is agreed to (it leads
 * through the default-app step into the set-up wizard); on the first run of a new version (not of
 * a new install) its notes; while the licence is not bought, every tenth run a note, the notes
 * taking turns.
 */
public abstract class WelcomeStarter {

    private static final int NAG_RUNS = 10;

    private static final Class[] NAGS = {WelcomeDemoActivity.class, NagBuyActivity.class,
            NagInformationActivity.class, NagSwitchActivity.class};

    /**
     * Home calls this each time it comes back, before it opens its own screen and counts the run.
     *
     * @return True when a screen was opened: home then opens nothing, and comes back when it closes.
     */
    public static boolean start(Activity home) {
        final AppPreferences preferences = new AppPreferences(home);
        final AppConfig config = AppConfig.getInstance();
        config.refreshLicense(home);
        final int runs = preferences.getRunCount();
        Class next = null;
        if (!preferences.isDisclaimerAgreed()) {
            next = WelcomeDisclaimerActivity.class;
        } else if (runs > 0 && preferences.isFirstRunOfVersion()) {
            next = config.isPurchased() ? WelcomeUpdateActivity.class : WelcomeUpgradeActivity.class;
        } else if (!config.isPurchased() && runs > 0 && runs % NAG_RUNS == 0) {
            next = NAGS[(runs / NAG_RUNS - 1) % NAGS.length];
        }
        if (next != null) {
            IntentLauncher.start(home, next);
        }
        return next != null;
    }
}
