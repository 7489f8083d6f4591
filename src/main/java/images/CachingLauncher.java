package images;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Keeps each icon that another Launcher gave.
 */
public class CachingLauncher implements Launcher {

    private final Launcher launcher;
    private final SparseArray<Drawable> icons = new SparseArray<>();

    public CachingLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public Drawable getIcon(int resId) {
        Drawable icon = icons.get(resId);
        if (icon == null) {
            icon = launcher.getIcon(resId);
            icons.put(resId, icon);
        }
        return icon;
    }
}
