/*
 * Layout ids for a settings row and a category header; the private constructor stops
 * instantiation.
 */
package res;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * Rows of the settings screens.
 */
public final class LayoutResources {

    public static final int preferenceLayoutId = R.layout.preference;
    public static final int categoryLayoutId = R.layout.preference_category;

    private LayoutResources() {
    }
}
