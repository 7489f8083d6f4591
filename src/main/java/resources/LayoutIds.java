package resources;

import name.welbeza.android.launcher.bigmessages.R;

// Layout ids that code reads, set from R.
public abstract class LayoutIds {
    public static int dialer = R.layout.dialer;
}
