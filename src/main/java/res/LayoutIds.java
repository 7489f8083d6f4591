package res;

import name.welbeza.android.launcher.bigmessages.R;

// Layout ids that code reads, set from R.
public abstract class LayoutIds {
    public static int appRow = R.layout.app_row;
    public static int sosLayout = R.layout.sos;
    public static int listItemLayout = R.layout.preference;
}
