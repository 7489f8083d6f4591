package host;

import ui.AppSettings;

/**
 * An activity that holds its own AppSettings, the speech of its long presses.
 */
public interface ActivityHost {

    AppSettings getStyleHelper();

    /**
     * The same AppSettings: ActivitySetup makes it when the activity starts and releases it when the
     * activity goes.
     */
    default AppSettings getController() {
        return getStyleHelper();
    }
}
