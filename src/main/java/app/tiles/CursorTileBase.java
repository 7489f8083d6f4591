package app.tiles;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cursor.ContactCursor;
import cursor.CursorQuery;
import app.data.ObserverRegistry;
import functions.LifecycleAware;
import app.launcher.item.NotificationPreference;
import app.prefs.ScreenPreferences;
import app.res.DrawableIds;
import app.startup2.ButtonStyles;
import app.startup2.ListItemStyles;
import app.ui.DrawableUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class CursorTileBase extends ActivityTileBase implements LifecycleAware {

    /**
     * How often the icon blinks.
     */
    private static final int BLINK_PERIOD_MILLIS = 1000;
    /**
     * Cursor with the items counted by this tile.
     */
    Cursor cursor = CursorQuery.EMPTY;
    private Drawable blinkIcon;
    private Drawable normalIcon;
    /**
     * Current phase of the icon blinking.
     */
    boolean blinkState;
    protected int screenId;
    protected int slot;

    /**
     * Whether a background is configured for this tile's screen.
     */
    boolean hasBackground;
    /**
     * Icon configured for this tile, if any.
     */
    private Drawable slotIcon;
    private Timer refreshTimer;
    private View view;
    /**
     * The observer has no handler, so onChange runs off the UI thread; icon changes are posted
     * through runOnUiThread.
     */
    final ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // Changes this app made itself are ignored.
            if (selfChange) {
                return;
            }
            // onPause closes the cursor, so a late change after pause does not requery it.
            if (!cursor.isClosed()) {
                try {
                    cursor.requery();
                    refresh();
                } catch (Exception ignored) {
                }
            }
        }
    };

    protected CursorTileBase(Activity activity) {
        super(activity);
    }

    /**
     * Blinks the tile icon.
     */
    private synchronized void startBlinking() {
        // Only one timer at a time: a second call while blinking does nothing. The first tick runs
        // at once, then one toggle every 1000 ms.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            blinkState = !blinkState;
                            update();
                        }
                    });
                }
            }, 0, BLINK_PERIOD_MILLIS);
        }
    }

    /**
     * Icon state follows the item count: zero stops blinking and redraws. A non-zero count blinks
     * only when the slot's badge is on; otherwise the tile is redrawn with the count.
     */
    private void refresh() {
        final int cnt = new ContactCursor(cursor).getCount();
        if (cnt == 0) {
            stopBlinking();
            update();
            return;
        }
        // Blink only if enabled for this tile
        if (!NotificationPreference.isEnabledForScreen(activity, screenId, slot)) {
            update();
            return;
        }
        startBlinking();
    }

    /**
     * Cancels the icon blinking.
     */
    private synchronized void stopBlinking() {
        // blinkState is reset so the next redraw shows the normal phase.
        blinkState = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    /**
     * Updates the tile icon on the screen.
     */
    protected abstract void update();

    protected void applyIcons(final Drawable background, final Drawable blinkBackground) {
        // While the timer is running the blink background is used, otherwise the default icon. A
        // configured slot icon overrides both.
        final Drawable used = this.refreshTimer == null ? this.getDefaultIcon() : blinkBackground;
        final Drawable base = this.slotIcon != null ? this.slotIcon : used;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Errors are swallowed, including a failed ImageView cast or a view not yet set.
                try {
                    ButtonStyles.applyIconAndBackground(view, base, background, hasBackground);
                    ListItemStyles.applyIconPadding((ImageView) view);
                    view.setContentDescription(CursorTileBase.this.getDetail());
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onCreate() {
        // Uses screenId and slot, so setView must run before onCreate.
        slotIcon = new ScreenPreferences(activity).getIconDrawable(screenId, slot);
        hasBackground = new ScreenPreferences(activity).createBackground(screenId).loadBitmap() != null;
    }

    @Override
    public void onResume() {
        // The cursor is queried before the observer is registered and before update, which reads
        // its count.
        cursor = queryCursor();
        registerObserver();
        update();
        refresh();
    }

    @Override
    public void setView(View view, int screenId, int slot) {
        this.view = view;
        this.screenId = screenId;
        this.slot = slot;
    }

    @Override
    public void onPause() {
        // Unregistering also closes the cursor, which the observer checks before requerying.
        unregisterObserver();
        stopBlinking();
    }

    @Override
    public void onDestroy() {
        // Nothing to do
    }

    /**
     * Alternating icon animation.
     */
    protected Drawable getBlinkingIcon() {
        // Both phase icons are loaded once and then cached.
        if (blinkIcon == null) {
            blinkIcon = DrawableUtils.loadDrawable(activity, DrawableIds.iconBlink);
        }
        if (normalIcon == null) {
            normalIcon = DrawableUtils.loadDrawable(activity, DrawableIds.iconNormal);
        }
        return blinkState ? blinkIcon : normalIcon;
    }

    /**
     * @return New instance of a cursor with query for this tile.
     */
    protected abstract Cursor queryCursor();

    /**
     * @return Query URI for the cursor.
     */
    protected abstract Uri getUri();

    void registerObserver() {
        new ObserverRegistry(activity.getContentResolver()).register(getUri(), true, observer);
    }

    void unregisterObserver() {
        new ObserverRegistry(activity.getContentResolver()).unregister(observer);
        // Closing here is what makes cursor.isClosed() true in the observer after pause.
        new ContactCursor(cursor).close();
    }
}
