/*
 * Builds the call screen's list rows from the call service's list of calls and keeps them in one
 * list that the adapter also shows. Each rebuild clears and refills that list: spacer rows first,
 * then for each call a caller row followed by its action rows. refresh does this on the UI thread
 * and then tells the adapter. Caller lookups are cached by number for as long as this object
 * lives, so repeated refreshes do not load contacts again.
 */
package velralor;

import android.app.Activity;
import android.telecom.CallAudioState;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.navigation.IntentLauncher;
import app.prefs.AppPreferences;
import app.startup2.DialogFacade;
import call.CallController;
import name.welbeza.android.launcher.activity.KeypadActivity;
import name.welbeza.android.launcher.bigmessages.R;
import name.welbeza.android.launcher.service.CallService;
import telephony.CallInfo;
import threads.ActivityHelper;

/**
 * The rows of the call screen: for each call of the call service its caller, then what can be done
 * with it (answer or decline a ringing call; else the SIM to call from, end, keypad, audio route,
 * hold, mute and duration, as the settings show them).
 */
public class CallScreenRows {

  private final Activity activity;
  /**
   * The adapter is built on this same list, so the list is changed in place and never replaced.
   */
  private final List<ListEntry> items = new Vector<ListEntry>();
  private final ItemAdapter adapter;
  /**
   * Callers by number, looked up once per call screen.
   */
  private final Map<String, CallerInfo> callers = new HashMap<String, CallerInfo>();

  public CallScreenRows(final Activity activity) {
    this.activity = activity;
    adapter = new ItemAdapter(activity, items);
  }

  /**
   * Each call rebuilds the rows, so the adapter it returns starts out current.
   */
  public ListAdapter getAdapter() {
    rebuild();
    return adapter;
  }

  /**
   * Rebuilds the rows on the UI thread; the refresh timer calls it.
   */
  public void refresh() {
    // The rows are refilled on the UI thread and only then is the adapter notified, so the list
    // view redraws from the finished list.
    ActivityHelper.runOnUiThread(activity, () -> {
      rebuild();
      adapter.notifyDataSetChanged();
    });
  }

  private void rebuild() {
    final AppPreferences prefs = new AppPreferences(activity);
    // Each rebuild starts empty, so rows of calls that have ended drop out.
    items.clear();
    // The setting's count of blank, unclickable rows without background pushes the call rows down;
    // a count of 0 adds none.
    for (int i = 0; i < prefs.getPhoneCallEmptyRowsOnTopCount(); i++) {
      final ListEntry empty = new ListEntry();
      empty.text = "";
      empty.clickable = false;
      empty.showBackground = false;
      items.add(empty);
    }
    // Calls come in the service's order, and each adds its own block of rows.
    for (final CallInfo call : CallService.calls) {
      addCall(call, prefs);
    }
  }

  /**
   * The first request for a number loads its contact and description and stores them; later
   * requests reuse that entry, even when they come from another call with the same number.
   */
  private CallerInfo caller(final String number) {
    CallerInfo caller = callers.get(number);
    if (caller == null) {
      caller = new CallerInfo(activity, number);
      caller.loadContact();
      caller.describe();
      callers.put(number, caller);
    }
    return caller;
  }

  private void add(final int labelRes, final int iconRes, final View.OnClickListener listener) {
    final ListEntry entry = new ListEntry();
    entry.setText(activity, labelRes, iconRes, listener);
    items.add(entry);
  }

  private void addCall(final CallInfo call, final AppPreferences prefs) {
    final CallerInfo caller = caller(call.getNumber());
    final ListEntry who = new ListEntry();
    // The caller row shows the contact name, or the number when the name is empty, then on a new
    // line the status (ringing, else active, else waiting) followed by the caller's description.
    who.text = (TextUtils.isEmpty(caller.name) ? call.getNumber() : caller.name) + System.lineSeparator() + activity.getString(call.isRinging() ? R.string.call_status_ringing
            : call.isActive() ? R.string.call_status_active : R.string.call_status_waiting) + caller.description;
    // A badge, when the caller has one, is shown instead of the photo.
    who.icon = caller.badge != null ? caller.badge : caller.photo;
    who.clickable = false;
    items.add(who);

    final CallController controller = call.getController();
    // A ringing call offers only answer and decline; the early return skips the SIM rows, hang-up
    // and every optional button.
    if (call.isRinging()) {
      add(R.string.callAnswer, R.drawable.call, v -> controller.answer());
      add(R.string.callDecline, R.drawable.end_call, v -> controller.hangUp());
      return;
    }
    if (call.needsAccount()) {
      // When the call needs an account, the rows the SIM account loader returns are added ahead of
      // hang-up.
      items.addAll(new SimAccountLoader(activity, controller).loadAccounts());
    }
    // The end-call question setting is read again when the row is tapped, inside hangUp.
    add(R.string.callHangUp, R.drawable.end_call, v -> hangUp(controller, prefs));
    if (prefs.isCallKeypadButtonShow()) {
      add(R.string.keypadLabel, R.drawable.dialer, v -> IntentLauncher.start(activity, KeypadActivity.class));
    }
    if (prefs.isCallAudioRouteButtonShow()) {
      final OptionSource audio = new CallSettingsPresenter(activity);
      final ListEntry entry = new ListEntry();
      entry.setTextWithIcon(activity, audio.getTitle(), audio.getIconRes(), audio.getClickListener());
      items.add(entry);
    }
    if (prefs.isCallHoldButtonShow()) {
      // The label names what a tap will do: resume while held, hold otherwise; both go through
      // toggleHold.
      add(call.isHolding() ? R.string.callResume : R.string.holdLabel, R.drawable.active_call, v -> controller.toggleHold());
    }
    // Mute needs the running service; without it the mute row is left out.
    final CallService service = CallService.holder.get();
    if (prefs.isCallMuteButtonShow() && service != null) {
      final CallAudioState audioState = service.getCallAudioState();
      // A missing audio state counts as not muted.
      final boolean muted = audioState != null && audioState.isMuted();
      // muted is captured when the row is built, so a tap sets the opposite of what this row
      // showed; the next refresh swaps the label.
      add(muted ? R.string.callUnmute : R.string.muteLabel, R.drawable.notification_off, v -> service.setMuted(!muted));
    }
    if (prefs.isCallDurationButtonShow() && call.isActive()) {
      final ListEntry duration = new ListEntry();
      // getDuration is divided by 1000 before formatting, so 125000 becomes 125 seconds, shown as
      // 02:05.
      duration.text = activity.getString(R.string.callDurationFormat, DateUtils.formatElapsedTime(call.getDuration() / 1000));
      duration.clickable = false;
      items.add(duration);
    }
  }

  private void hangUp(final CallController controller, final AppPreferences prefs) {
    // With the question on, the call ends only through the confirm dialog's positive answer.
    if (prefs.isPhoneCallEndQuestion()) {
      DialogFacade.showConfirmDialog(activity, R.string.callEndQuestion, (dialog, which) -> controller.hangUp());
    } else {
      controller.hangUp();
    }
  }
}
