/*
 * Messages tile whose blinking and label follow the row count of a cursor. The cursor comes from
 * one of two sources, picked by isNewSourceEnabled: the provider URI of MessagesContract, or a
 * CursorSource from CursorSourceFactory. Each source pairs with its own observer registration, so
 * queryCursor, registerObserver and unregisterObserver all branch on the same check.
 * CursorTileBase drives querying, observing and blinking, and calls update to redraw.
 */
package app.tiles;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import config.AppConfig;
import app.contracts.MessagesContract;
import cursor.ContactCursor;
import cursor.CursorQuery;
import app.launcher.LauncherChecker;
import launcher.screen.ActionRegistry;
import app.messaging.CursorSource;
import app.messaging.CursorSourceFactory;
import app.navigation.IntentLauncher;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.ui.DrawableUtils;
import name.welbeza.android.launcher.activity.MessagesActivity;
import name.welbeza.android.provider.ProviderUris;

/**
 * Handles click to open Messages and Messages shortcuts.
 */
public class MessagesTile extends CursorTileBase {

    public MessagesTile(Activity activity) {
        super(activity);
    }

    /**
     * Label with the count of items in the cursor.
     */
    private String buildCountText(boolean withSeparator) {
        // Count 0 gives "". With the separator, e.g. 3 items give ". " plus the multiple label filled
        // with "3"; 1 item uses the single label.
        String counter = "";
        // The count is read through ContactCursor on the cursor the base class holds.
        final int cnt = new ContactCursor(cursor).getCount();
        if (cnt > 0) {
            if (withSeparator) {
                counter += ". ";
            }
            if (cnt == 1) {
                counter += activity.getString(ResourceIds.messageCntLabelSingle);
            } else {
                // The count is passed as a string, so 3 fills the multiple label with "3".
                counter += activity.getString(ResourceIds.messageCntLabelMultiple, cnt + "");
            }
        }
        return counter;
    }

    private CursorSource getDataSource() {
        return CursorSourceFactory.create(activity);
    }

    /**
     * Evaluated again on every call, not cached, so each caller decides the source afresh.
     */
    private boolean isNewSourceEnabled() {
        final LauncherChecker launcherChecker = new LauncherChecker(activity);
        return AppConfig.get().hasMessages() && launcherChecker.hasBigMessagesLauncher();
    }

    @Override
    protected void update() {
        // The first argument alternates between the blink and normal drawables as blinkState
        // flips. The second is used by applyIcons only while the blink timer runs; otherwise
        // applyIcons shows getDefaultIcon().
        applyIcons(getBlinkingIcon(), DrawableUtils.loadDrawable(activity, DrawableIds.iconMessagesDefault));
        // The label uses the count text without the separator, for example the single label alone
        // for one item.
        ActionRegistry.registerLabel(activity, this, buildCountText(false));
    }

    @Override
    public Drawable getDefaultIcon() {
        return DrawableUtils.loadDrawable(activity, DrawableIds.iconMessages);
    }

    @Override
    public void onTap(View view) {
        final UnusableActionChecker unusableActionChecker = new UnusableActionChecker(activity);
        if (unusableActionChecker.canUseMessages()) {
            if (isNewSourceEnabled()) {
                // With the new source, taps open the messages URI instead of the built-in
                // activity.
                IntentLauncher.launchUri(activity, MessagesContract.path);
            } else {
                IntentLauncher.launchActivity(activity, MessagesActivity.class);
            }
        }
    }

    @Override
    public String getDetail() {
        // The detail adds a ". " separator before the count, so an empty cursor yields just the
        // path string.
        return activity.getString(ResourceIds.messagesPath) + buildCountText(true);
    }

    @Override
    public String getName() {
        return activity.getString(ResourceIds.messagesScreenPath);
    }

    @Override
    protected Cursor queryCursor() {
        if (isNewSourceEnabled()) {
            // Queries the whole provider URI, with no projection, selection or sort order.
            return CursorQuery.query(activity, getUri(), null, null, null, null);
        } else {
            return getDataSource().query(activity);
        }
    }

    @Override
    protected Uri getUri() {
        if (isNewSourceEnabled()) {
            return ProviderUris.build(MessagesContract.path);
        }
        // Reached only with the old source. registerObserver is overridden so the base version,
        // which calls getUri, runs only when the new source is on.
        throw new IllegalStateException();
    }

    @Override
    void registerObserver() {
        if (isNewSourceEnabled()) {
            super.registerObserver();
        } else {
            // With the old source, the data source registers the observer itself.
            getDataSource().registerObserver(activity, observer);
        }
    }

    @Override
    void unregisterObserver() {
        if (isNewSourceEnabled()) {
            super.unregisterObserver();
        } else {
            getDataSource().unregisterObserver(activity, observer);
            // Closes the cursor here, as the base unregisterObserver does on the other branch.
            new ContactCursor(cursor).close();
        }
    }

}
