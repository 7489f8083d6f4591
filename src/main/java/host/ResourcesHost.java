package host;

import android.content.res.Resources;

/**
 * An activity that gives its resources in the language chosen in the settings.
 */
public interface ResourcesHost {

    Resources getAppResources();
}
