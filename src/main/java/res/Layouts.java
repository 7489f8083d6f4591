/*
 * Layout ids from R, each under its layout file's name; the final class and private constructor
 * leave only these constants.
 */
package res;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * Layouts of the base activities.
 */
public final class Layouts {

    public static final int scroll_list = R.layout.scroll_list;
    public static final int search_scroll_list = R.layout.search_scroll_list;
    public static final int wizard = R.layout.wizard;
    public static final int informational = R.layout.informational;
    public static final int spinner_item = R.layout.spinner_item;

    private Layouts() {
    }
}
