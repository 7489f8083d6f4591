package launcher;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A context of the app whose resources LauncherFactory has put into the language chosen in the
 * settings; each LauncherHost holds one.
 */
public class Launcher extends ContextWrapper {

    Launcher(Context base) {
        super(base);
    }
}
