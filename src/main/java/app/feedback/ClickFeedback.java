package app.feedback;

import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Feedback of an accepted click.
 */
public abstract class ClickFeedback {

    /**
     * Plays the system click sound through the view, as the sound settings allow.
     */
    public static void play(View view) {
        view.playSoundEffect(SoundEffectConstants.CLICK);
    }
}
