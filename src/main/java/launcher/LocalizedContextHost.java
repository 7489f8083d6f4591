package launcher;

/**
 * An activity that holds its LocalizedContext, its context in the chosen language.
 */
public interface LocalizedContextHost {

    LocalizedContext getLocalizedContext();
}
