/*
 * Offers a Wi-Fi toggle in the chooser, with a title and icon from resources and the fixed key
 * "functionality-wifi" that names the function.
 */
package app.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import app.ui.DrawableUtils;
import functions.FunctionItemBase;
import name.welbeza.android.launcher.bigmessages.R;
import res.DrawableConstants;

/**
 * The chooser's entry for the phone's Wi-Fi switch.
 */
public class SystemAction extends FunctionItemBase {

    private final Activity activity;

    public SystemAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.item_wifi_toggle_title);
    }

    @Override
    public Drawable getIcon() {
        return DrawableUtils.getDrawable(activity, DrawableConstants.wifi);
    }

    @Override
    public String getKey() {
        // The key is a constant, so every instance stands for the same function.
        return "functionality-wifi";
    }
}
