/*
 * Source of screen count and names, read by position, for the pager adapters.
 */
package app.pager;

abstract class ScreenSource {
    abstract int getScreenCount();
    abstract String getScreenName(int position);
}
