package launcher;

/**
 * An activity that holds its Launcher, its context in the chosen language.
 */
public interface LauncherHost {

    Launcher getSettingsHelper();
}
