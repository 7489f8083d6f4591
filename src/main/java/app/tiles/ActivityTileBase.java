/*
 * Base for tiles that keep their activity. Summary and detail both fall back to getName(), so
 * subclasses need only supply a name and icon unless they override them.
 */
package app.tiles;

import android.app.Activity;

import functions.FunctionItem;

abstract class ActivityTileBase implements FunctionItem {

    protected final Activity activity;

    ActivityTileBase(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getSummary() {
        return getName();
    }

    @Override
    public String getDetail() {
        return getName();
    }

}
