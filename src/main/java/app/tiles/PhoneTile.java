/*
 * Phone tile whose blinking and label follow the row count of a cursor. The cursor comes from the
 * PhoneContract provider URI when isPhoneSourceEnabled is true; otherwise it holds new missed
 * calls from the call-log helper. getUri returns a URI on both branches, so the base observer
 * registration serves either source unchanged.
 */
package app.tiles;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import config.AppConfig;
import app.contracts.PhoneContract;
import cursor.ContactCursor;
import cursor.CursorQuery;
import app.launcher.LauncherChecker;
import launcher.screen.ActionRegistry;
import app.navigation.IntentLauncher;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.ui.DrawableUtils;
import calllog.CallLogFactory;
import name.welbeza.android.launcher.activity.PhoneActivity;
import name.welbeza.android.provider.ProviderUris;

/**
 * Handles click to open Phone Calls and Phone Shortcuts.
 */
public class PhoneTile extends CursorTileBase {

    public PhoneTile(Activity activity) {
        super(activity);
    }

    /**
     * Label with the count of items in the cursor.
     */
    private String buildCountText(boolean withSeparator) {
        // Count 0 gives "". One call gives the single label, and 4 calls give the multiple label
        // filled with "4", with ". " in front when withSeparator is set.
        String counter = "";
        final int cnt = new ContactCursor(cursor).getCount();
        if (cnt > 0) {
            if (withSeparator) {
                counter += ". ";
            }
            if (cnt == 1) {
                counter += activity.getString(ResourceIds.phoneCntLabelSingle);
            } else {
                counter += activity.getString(ResourceIds.phoneCntLabelMultiple, cnt + "");
            }
        }
        return counter;
    }

    private boolean isPhoneSourceEnabled() {
        // Evaluated again on every call, not cached.
        return AppConfig.get().hasPhone() && new LauncherChecker(activity).hasBigPhoneLauncher();
    }

    @Override
    protected void update() {
        // The background alternates with blinkState. The phone default drawable is the icon used
        // only while blinking; otherwise applyIcons shows getDefaultIcon().
        applyIcons(getBlinkingIcon(), DrawableUtils.loadDrawable(activity, DrawableIds.iconPhoneDefault));
        ActionRegistry.registerLabel(activity, this, buildCountText(false));
    }

    @Override
    public Drawable getDefaultIcon() {
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconPhone);
    }

    @Override
    public void onTap(View view) {
        final UnusableActionChecker unusableActionChecker = new UnusableActionChecker(activity);
        // The tap does nothing when the check refuses; the checker itself may show a dialog.
        if (unusableActionChecker.canUsePhone()) {
            if (isPhoneSourceEnabled()) {
                IntentLauncher.launchUri(activity, PhoneContract.path);
            } else {
                IntentLauncher.launchActivity(activity, PhoneActivity.class);
            }
        }
    }

    @Override
    public String getDetail() {
        // The detail is the phone label plus the count with a separator; the name is the label
        // alone.
        return activity.getString(ResourceIds.phoneLabel) + buildCountText(true);
    }

    @Override
    public String getName() {
        return activity.getString(ResourceIds.phoneLabel);
    }

    @Override
    protected Cursor queryCursor() {
        if (isPhoneSourceEnabled()) {
            return CursorQuery.query(activity, getUri(), null, null, null, null);
        } else {
            // The old source counts only new missed calls from the call log.
            return CallLogFactory.createHelper(activity).queryNewMissed(activity);
        }
    }

    @Override
    protected Uri getUri() {
        if (isPhoneSourceEnabled()) {
            return ProviderUris.build(PhoneContract.path);
        }
        // Unlike the messages tile, this falls back to the call-log content URI, so the observer
        // watches the call log.
        return CallLogFactory.createHelper(activity).getContentUri();
    }
}
