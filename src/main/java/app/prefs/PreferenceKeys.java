package app.prefs;

/**
 * Names of the per-screen settings; given a regular expression such as "\\d+" for the screen, the
 * name is a pattern that matches the setting of every screen.
 */
public abstract class PreferenceKeys {

    public static String toPattern(String screen) {
        return String.format("%s_%s_%s", "screen", screen, "layout");
    }
}
