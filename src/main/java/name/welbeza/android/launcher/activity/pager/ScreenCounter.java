package name.welbeza.android.launcher.activity.pager;

/**
 * Exposes information about number of screens.
 */
abstract class ScreenCounter {
    /**
     * @return number of screens contained
     */
    abstract int getScreenCount();

    /**
     * @return Screen-name for screen at given position. Position starts at 0.
     */
    abstract String getScreenName(int i);
}
