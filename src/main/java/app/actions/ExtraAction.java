package app.actions;

import android.app.Activity;

import functions.EmptyItem;

/**
 * An edition's own extra tile; this edition has none (AppConfig.isExtraActionEnabled), so it
 * leaves the slot empty.
 */
public class ExtraAction extends EmptyItem {

    public ExtraAction(Activity activity) {
        super(activity);
    }
}
