/*
 * Icon set contract: drawables, a key per list position, and release.
 */
package app.icons;

import java.util.List;

public abstract class IconSource {

    public abstract List getDrawables();

    public abstract String getIconKey(int position);

    public abstract void recycle();
}
