package name.welbeza.android.launcher.widget;

/**
 * Tags that list item views carry.
 */
public abstract class BigListItem {

    /**
     * An item that shows a foreground drawable over its text.
     */
    public static final String FOREGROUND_TAG = "foreground";

    /**
     * An item view built by an adapter.
     */
    public static final String VIEW_TAG = "view";
}
