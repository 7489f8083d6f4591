package app.backup;

import android.app.Activity;
import android.graphics.PixelFormat;

public abstract class Backup {

    /**
     * The icons fix (setting fixIcons): the window is drawn in full 32-bit colour, so icons and
     * their gradients show without banding.
     */
    public static void fixIconsIf(boolean fix, Activity activity) {
        if (fix) {
            activity.getWindow().setFormat(PixelFormat.RGBA_8888);
        }
    }
}
