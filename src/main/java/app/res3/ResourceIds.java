/*
 * Holds one public, writable static resource identifier.
 */
package app.res3;

public abstract class ResourceIds {
	public static int resourceId = 2131296420;
}
