package res;

import name.welbeza.android.launcher.bigmessages.R;

// Drawable ids that code reads, set from R.
public abstract class Drawables {
    public static int call_notification = R.drawable.call_notification;
}
