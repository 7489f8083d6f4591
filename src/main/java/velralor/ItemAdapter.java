/*
 * A BaseAdapter that binds a list of ListEntry objects to TextViews. Each getView reuses or
 * creates a TextView and styles it with text, icon, subtitle and listener. It then applies the
 * highlight state, overlay, tag, background and touch tracking. When the confirm-actions
 * preference is on, clickable entries get a listener that first shows a confirmation dialog and,
 * on confirm, runs the entry's own listener on the UI thread.
 */
package velralor;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui.DrawableUtils;

import java.util.List;

import name.welbeza.android.launcher.widget.BigListItem;

import app.prefs.AppPreferences;

import app.res.DrawableIds;
import app.res.ResourceIds;

import app.startup2.DialogFacade;

import threads.ActivityHelper;

import app.views.ViewFactory;
import app.views.ViewStyler;

class ItemAdapter extends BaseAdapter {

  /**
   * Written by every row's touch listener. It is true after a down or move event and false after
   * any other action.
   */
  public boolean touchDown;

  private final Activity activity;
  /**
   * The list is raw, and getView casts each element to ListEntry.
   */
  private final List items;

  public ItemAdapter(final Activity activity, final List items) {
    this.activity = activity;
    this.items = items;
  }

  private static void performClick(final ListEntry item) {
    // The listener receives a null view on this path, so a listener reached through confirmation
    // cannot use its argument.
    item.clickListener.onClick(null);
  }

  private void onConfirm(final ListEntry item, final DialogInterface dialogInterface, final int which) {
    // The confirmed click runs through ActivityHelper.runOnUiThread. dialogInterface and which are
    // ignored.
    ActivityHelper.runOnUiThread(activity, () -> performClick(item));
  }

  private void confirmClick(final String title, final ListEntry item, final View clickView) {
    DialogFacade.showConfirmText(activity, title, (dialog, which) -> onConfirm(item, dialog, which));
  }

  private boolean onTouch(final View view, final MotionEvent motionEvent) {
    final int action = motionEvent.getAction();
    touchDown = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
    // Returning false leaves the event unconsumed, so normal click handling still happens.
    return false;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(final int index) {
    return items.get(index);
  }

  @Override
  public long getItemId(final int index) {
    return index;
  }

  @Override
  public View getView(final int index, final View view, final ViewGroup viewGroup) {
    final ListEntry item = (ListEntry) items.get(index);

    View.OnClickListener clickListener = item.clickListener;
    // Entries that are not clickable, or that have no listener, keep their original listener with
    // no confirmation step.
    if (clickListener != null && item.clickable) {
      final AppPreferences prefs = new AppPreferences(activity);
      if (prefs.isPhoneCallConfirmActions()) {
        // The title falls back to text when it is null. A title of Call gives "Call - " followed
        // by the localized confirmation question.
        final String title = (item.title == null ? item.text : item.title) + " - " + activity.getString(ResourceIds.message_is_this_correct);
        clickListener = (clickView) -> confirmClick(title, item, clickView);
      }
    }

    final TextView resultView;
    if (view == null) {
      // Without a recycled view, a fresh one comes from ViewFactory. A recycled view is assumed to
      // be a TextView.
      resultView = (TextView) ViewFactory.create(activity);
    } else {
      resultView = (TextView) view;
    }

    // The subtitle falls back to the entry text.
    ViewStyler.style(resultView, item.text, item.icon, item.subtitle != null ? item.subtitle : item.text, clickListener);

    if (item.highlighted) {
      // Highlighted rows are enabled only when the preference allows it. Other rows are always
      // re-enabled and reset, because a recycled view may still carry highlight state.
      resultView.setEnabled(new AppPreferences(activity).isEnableDisabledItems());
      resultView.setTextColor(DrawableUtils.getColor(activity, DrawableIds.HIGHLIGHTED_ITEM_TEXT_COLOR));
      app.startup2.DrawableUtils.setBackground(resultView, DrawableUtils.getDrawable(activity, DrawableIds.HIGHLIGHTED_ITEM_SELECTOR));
    } else {
      resultView.setEnabled(true);
      ViewStyler.resetStyle(resultView);
    }

    // The overlay is set on every bind, so a null overlay clears the one left on a recycled view.
    resultView.setForeground(item.overlayIcon);
    resultView.setTag(BigListItem.VIEW_TAG);

    if (!item.showBackground) {
      // This runs after highlighting, so showBackground false also removes the highlight selector.
      resultView.setBackgroundDrawable(null);
    }

    resultView.setOnTouchListener((touched, event) -> onTouch(touched, event));

    return resultView;
  }

}
