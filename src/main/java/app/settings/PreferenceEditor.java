/*
 * Declares the two removal operations every editor must provide and builds the fixed sets of
 * screens and items to hide on top of them. hideScreens runs the default set and then the privacy
 * items.
 */
package app.settings;

public abstract class PreferenceEditor {
    public abstract void removePreferences(String preference, String... subPreferences);

    public abstract void retainPreferences(String preference, String... exceptionList);

    public void hideScreens() {
        hideDefaultScreens();
        hidePrivacyScreen();
    }

    public void hideDefaultScreens() {
        removePreferences("wizard");
        // Here only the listed status icons leave the theme screen; the single-key calls around it
        // remove their whole preference.
        removePreferences("themePreferenceScreen", "iconBatteryShow", "iconSignalShow", "iconSignalType", "iconAlarmShow");
        removePreferences("preferencesMenuPreferencesScreen");
        removePreferences("screensPreferenceCategory");
        removePreferences("screensPreferenceScreensOptions");
        removePreferences("customizeScreens");
        removePreferences("sosPreferenceScreen");
        removePreferences("applicationsPreferenceScreen");
        removePreferences("cleanDefaultLauncher");
        removePreferences("manual");
        removePreferences("update");
    }

    /**
     * Where the platform has no default app of the kind, the question to become it and its choice go.
     */
    public void configureDefaultApp(String screen, String askKey, String appKey) {
        // Passing both keys as sub-preferences keeps the screen itself; only those two children
        // are removed.
        removePreferences(screen, askKey, appKey);
    }

    public void hidePrivacyScreen() {
        removePreferences("privacyPolicyScreen", "privacyPolicyPrivacyPolicy", "privacyPolicyAnalyticsSendData");
    }
}
