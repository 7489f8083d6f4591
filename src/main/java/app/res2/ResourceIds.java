/*
 * Holds integer resource identifiers in static fields that can be reassigned.
 */
package app.res2;

public abstract class ResourceIds {
    public static int primaryTextRes = 2131296340;
    public static int secondaryTextRes = 2131296393;
    public static int accentColorRes = 2131296424;
}
