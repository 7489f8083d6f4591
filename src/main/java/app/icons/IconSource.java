package app.icons;

import java.util.List;

/**
 * Source of selectable icons; positions index the list that getDrawables returns.
 */
public abstract class IconSource {

    public abstract List getDrawables();

    public abstract String getResourceName2(int n);

    public abstract void recycle2();
}
