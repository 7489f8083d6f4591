/*
 * Home screen activity that hands its lifecycle work to HomeStarter: startup on create, then
 * resume and post-resume work on each resume, after optionally clearing all icon caches. The
 * instance initializer registers the activity with AppConfig at construction, before onCreate, and
 * ActivityTracker registration spans onCreate to onDestroy.
 */
package name.welbeza.android.launcher.activity;

import tracking.ActivityTracker;

import android.app.Activity;
import android.os.Bundle;

import config.AppConfig;

import home.HomeStarter;

import iconcache.IconCaches;

import app.prefs.AppPreferences;

public class HomeActivity extends Activity {
    {
        AppConfig.getInstance().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new HomeStarter(this, null).runStartup();
        ActivityTracker.register(this);
    }

    @Override
    public void onDestroy() {
        ActivityTracker.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        final AppPreferences appPreferences = new AppPreferences(this);
        if (appPreferences.isFixClearCacheOnHome()) {
            IconCaches.clearAll();
        }

        new HomeStarter(this, null).runResume();
        new HomeStarter(this, null).runPostResume();
    }
}
