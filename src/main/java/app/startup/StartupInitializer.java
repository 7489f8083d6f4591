package app.startup;

import android.content.Context;

import java.util.List;

/**
 * Initializer that creates a component and declares the initializers it depends on.
 */
public interface StartupInitializer {

    /**
     * Creates the component.
     */
    Object initialize(Context context);

    /**
     * @return Initializers this one depends on.
     */
    List dependencies();
}
