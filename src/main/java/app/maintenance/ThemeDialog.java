package app.maintenance;

import android.app.Activity;
import android.preference.Preference;

import java.util.Arrays;

import app.prefs.AppPreferences;
import app.res.PreferenceValues;
import app.res.ResourceIds;
import app.startup2.DialogFacade;

/**
 * Lists the themes, the one in use marked, and stores the one picked.
 */
public class ThemeDialog {

    private final Activity activity;
    private final String currentThemeName;

    public ThemeDialog(Activity activity, String currentThemeName) {
        this.activity = activity;
        this.currentThemeName = currentThemeName;
    }

    /**
     * Stores the theme (a value of themeValues); an external theme in use is given up unless one is
     * named.
     */
    protected void onThemeChosen(String themeName, String externalPackageName) {
        new AppPreferences(activity).setThemeAndExternal(externalPackageName, themeName);
    }

    public void show() {
        final String[] labels = activity.getResources().getStringArray(PreferenceValues.themeNames);
        final String[] values = activity.getResources().getStringArray(PreferenceValues.themeValues);
        final int current = Arrays.asList(labels).indexOf(currentThemeName);
        DialogFacade.showListPreferenceDialog(activity, current < 0 ? null : values[current],
                activity.getString(ResourceIds.wizardTheme), labels, values, new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        onThemeChosen(newValue.toString(), "");
                        return false;
                    }
                });
    }
}
