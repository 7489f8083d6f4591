package host;

import ui.LongPressSpeech;

/**
 * An activity that holds its own LongPressSpeech, the speech of its long presses.
 */
public interface ActivityHost {

    LongPressSpeech getSpeech();

    /**
     * The same LongPressSpeech: ActivitySetup makes it when the activity starts and releases it when the
     * activity goes.
     */
    default LongPressSpeech getController() {
        return getSpeech();
    }
}
