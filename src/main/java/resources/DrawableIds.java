package resources;

import name.welbeza.android.launcher.bigmessages.R;

// Drawable and colour ids that code reads, set from R.
public abstract class DrawableIds {
    public static int iconCall = R.drawable.call;
    public static int iconDelete = R.drawable.dial_delete;
    public static int iconDismiss = R.drawable.dismiss;
    public static int iconEndCall = R.drawable.end_call;
    public static int iconSymbols = R.drawable.dial_symbols;
}
