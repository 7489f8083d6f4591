package app.startup;

/**
 * Holds a resource ID.
 */
public abstract class ResourceIds {
    /**
     * Not final, so readers see whatever value was last assigned to it.
     */
    public static int layoutId = 2131558404;
}
