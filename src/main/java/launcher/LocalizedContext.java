package launcher;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A context of the app whose resources LocalizedContexts has put into the language chosen in the
 * settings; each LocalizedContextHost holds one.
 */
public class LocalizedContext extends ContextWrapper {

    LocalizedContext(Context base) {
        super(base);
    }
}
