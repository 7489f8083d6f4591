package name.welbeza.android.launcher.activity.calllog;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import app.res.ResourceIds;
import app.startup2.ListItemStyles;
import app.views.ViewStyler;
import calllog.CallLogEntry;
import views.ItemViews;

/**
 * Shows one call of the call log screen: its type icon, day and time, and its duration; a tap hands
 * the call's id to the listener.
 */
public class CallLogViewBinder implements SimpleCursorAdapter.ViewBinder {

    public interface OnItemClickListener {
        void onItemClick(String callLogId);
    }

    private final Activity activity;
    private final OnItemClickListener listener;

    public CallLogViewBinder(Activity activity, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        final CallLogEntry entry = new CallLogEntry(activity, cursor);
        final String callLogId = entry.getId();
        ViewStyler.bindButton(view, entry.getDateLabel() + " " + entry.getTimeText(), entry.getIcon(),
                v -> listener.onItemClick(callLogId));
        ItemViews.setSubtitle(view, activity.getString(ResourceIds.callDurationFormat, entry.getDurationText()));
        ListItemStyles.styleTextView(view);
        return true;
    }
}
