package res;

import name.welbeza.android.launcher.bigmessages.R;

// Image ids that code reads, set from R.
public abstract class ImageConstants {
    public static int placeholderIcon = R.drawable.web;
}
