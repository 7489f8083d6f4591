/*
 * Tile whose tap shows the call ringtone picker through RingtoneSetting. Its title and name come
 * from one string resource.
 */
package app.tiles;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import functions.FunctionItemBase;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.settings.RingtoneSetting;
import app.ui.DrawableUtils;

/**
 * Handles click to open the call ringtone picker.
 */
public class RingtoneTile extends FunctionItemBase {
    protected final Activity activity;

    public RingtoneTile(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        // The title is the same string as the name.
        return getName();
    }

    @Override
    public Drawable getIcon() {
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconRingtone);
    }

    @Override
    public String getKey() {
        // Constant key string identifying this function item.
        return "functionality-system-call-ringtone-picker";
    }

    @Override
    public Drawable getDefaultIcon() {
        // Loaded through DrawableUtils, like getIcon, but from a separate default drawable.
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconRingtoneDefault);
    }

    @Override
    public void onTap(View view) {
        // A new RingtoneSetting is created on each tap, with no usability check.
        new RingtoneSetting(activity).show();
    }

    @Override
    public String getName() {
        return activity.getString(ResourceIds.ringtoneLabel);
    }

}
