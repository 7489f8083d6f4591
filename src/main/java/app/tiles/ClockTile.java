/*
 * Keeps a tile's date and time views, and its registered label, current. On resume it registers
 * for minute ticks and for time, time-zone, date and locale changes, then refreshes at once. Each
 * broadcast runs refresh on a background thread; refresh builds a DateInfo and posts the view
 * updates to the UI thread. onPause unregisters the receiver, and setView must come first because
 * binding reads the stored view.
 */
package app.tiles;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import functions.LifecycleAware;
import launcher.screen.ActionRegistry;
import app.res.ClockIds;
import app.system.ReceiverRegistry;
import threads.ActivityHelper;

/**
 * Current date and time handler.
 */
public class ClockTile implements LifecycleAware {
    /**
     * Built once and shared by all instances, since the action list is fixed.
     */
    private static final IntentFilter filter = createFilter();
    protected final Activity activity;
    private View view;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // refresher is declared after this field, but it is read only when a broadcast
            // arrives, after construction has finished.
            ActivityHelper.runInBackground(refresher);
        }
    };
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };


    public ClockTile(Activity activity) {
        this.activity = activity;
    }

    private static IntentFilter createFilter() {
        IntentFilter result = new IntentFilter();
        for (final String action : new String[]{
                Intent.ACTION_TIME_TICK,
                Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_DATE_CHANGED,
                Intent.ACTION_LOCALE_CHANGED
        }) {
            result.addAction(action);
        }
        return result;
    }

    /**
     * Assumes the view holds a TextView with the given id; otherwise the lookup or the cast fails.
     */
    private void setTextById(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    private void bindDateInfo(DateInfo dateInfo) {
        setTextById(ClockIds.dayLabel, dateInfo.getDayLabel());
        setTextById(ClockIds.longDate, dateInfo.getLongDate());
        setTextById(ClockIds.time, dateInfo.getTime());
        setTextById(ClockIds.amPm, dateInfo.getAmPm());
    }

    public String formatTitle(DateInfo dateInfo) {
        return dateInfo.getDateLine();
    }

    public void refresh() {
        // DateInfo is built on the calling thread, which also applies the locale. Only the binding
        // to views and the label registration run on the UI thread.
        final DateInfo dateInfo = new DateInfo(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindDateInfo(dateInfo);
                ActionRegistry.registerLabel(activity, ClockTile.this, formatTitle(dateInfo));
            }
        });
    }

    @Override
    public void onCreate() {
        // Nothing to do
    }

    @Override
    public void onResume() {
        ReceiverRegistry.register(activity, timeReceiver, filter);
        // Refreshes at once so the display is current without waiting for the next tick.
        refresh();
    }

    @Override
    public void setView(View view, int screenId, int slot) {
        this.view = view;
    }

    @Override
    public void onPause() {
        ReceiverRegistry.unregister(activity, timeReceiver);
    }

    @Override
    public void onDestroy() {
        // Nothing to do
    }
}
