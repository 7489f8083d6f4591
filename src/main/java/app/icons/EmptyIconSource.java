/*
 * Icon source with nothing to offer: an empty list, an empty key for any position, and a recycle
 * that releases nothing.
 */
package app.icons;

import java.util.Collections;
import java.util.List;

public class EmptyIconSource extends IconSource {
    @Override
    public List getDrawables() {
        return Collections.emptyList();
    }

    @Override
    public String getIconKey(int pos) {
        return "";
    }

    @Override
    public void recycle() {
        // do nothing
    }
}
