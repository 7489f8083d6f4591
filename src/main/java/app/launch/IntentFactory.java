package app.launch;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents the settings open.
 */
public abstract class IntentFactory {

    /**
     * Shows the web page (or store page) of the URL in the app that views it.
     */
    public static Intent viewUrl(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
