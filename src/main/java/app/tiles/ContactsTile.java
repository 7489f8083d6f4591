/*
 * Tile that opens the contacts screen. Its title, name, summary and detail all come from the
 * contacts label resource.
 */
package app.tiles;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import functions.FunctionItemBase;
import app.navigation.IntentLauncher;
import app.res.DrawableIds;
import app.res.ImageIds;
import app.res.ResourceIds;
import app.ui.DrawableUtils;
import name.welbeza.android.launcher.activity.ContactsActivity;

/**
 * Handles click to view contacts activity.
 */
public class ContactsTile extends FunctionItemBase {
    private final Activity activity;

    public ContactsTile(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        // The title is the same string as the name.
        return getName();
    }

    @Override
    public Drawable getIcon() {
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconContacts);
    }

    @Override
    public String getKey() {
        // Constant key string identifying this function item.
        return "functionality-contacts";
    }

    @Override
    public Drawable getDefaultIcon() {
        // Loaded through Resources.getDrawable directly, while getIcon goes through DrawableUtils.
        return activity.getResources().getDrawable(ImageIds.contactsDefault);
    }

    @Override
    public void onTap(View view) {
        // Starts the contacts activity directly, with no usability check.
        IntentLauncher.launchActivity(activity, ContactsActivity.class);
    }

    @Override
    public String getName() {
        return activity.getString(ResourceIds.contactsLabel);
    }

}
