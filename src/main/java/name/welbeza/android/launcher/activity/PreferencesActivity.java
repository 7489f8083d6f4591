package name.welbeza.android.launcher.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.settings.PreferenceSetup;
import config.AppConfig;
import name.welbeza.android.launcher.activity.preferences.PreferencesPackageActivity;

/**
 * The settings screen: a change of any setting is noted (markChanged), so that leaving the screen
 * clears the caches, and refresh shows the settings' values anew.
 */
public abstract class PreferencesActivity extends PreferencesPackageActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance().sharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        AppConfig.getInstance().sharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        markChanged();
    }

    /**
     * Sets the titles and summaries from the settings again.
     */
    public void refresh() {
        new PreferenceSetup(this).addPreferences();
    }
}
