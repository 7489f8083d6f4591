package home;

import android.app.Activity;
import android.content.Intent;

import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;
import config.AppConfig;
import name.welbeza.android.launcher.activity.PagerScreenActivity;
import welcome.WelcomeStarter;

/**
 * What the home activity does when it starts and each time it comes back: a new user is led
 * through the set-up screens first; afterwards the home screens show.
 */
public class HomeStarter {

    private final Activity activity;
    private final Class<? extends Activity> home;

    /**
     * @param home The screen shown once the user is set up; null for the home pager.
     */
    public HomeStarter(Activity activity, Class<? extends Activity> home) {
        this.activity = activity;
        this.home = home != null ? home : PagerScreenActivity.class;
    }

    public void runStartup() {
        AppConfig.getInstance().refreshLicense(activity);
    }

    /**
     * The welcome and set-up screens while the user needs them; otherwise home, made anew so that
     * it shows the settings of now.
     */
    public void runResume() {
        if (!WelcomeStarter.start(activity)) {
            IntentLauncher.start(activity, new Intent(activity, home).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Counts the run once its screen is chosen, whichever it is.
     */
    public void runPostResume() {
        new AppPreferences(activity).recordRun();
    }
}
