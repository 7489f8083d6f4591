/*
 * Gathers three index-aligned lists for every call that CallService holds: the number, a display
 * name from ContactLookup that falls back to the number when empty, and a state label. create runs
 * collect once, so each instance is a snapshot taken when it is built.
 */
package app.call;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import lookup.ContactLookup;

import java.util.List;
import java.util.Vector;

import name.welbeza.android.launcher.service.CallService;

import res.Strings;

import telephony.CallInfo;

class CallerCollector {

	final List names = new Vector();
	final List numbers = new Vector();
	final List labels = new Vector();
	private final Context context;

	private CallerCollector(Context context) {
		this.context = context;
	}

	/**
	 * Below Android Q the label is always the waiting text. From Q on it is the active or the
	 * ringing text, chosen by call.isActive, and any exception leaves the waiting text.
	 */
	private String getLabel(CallInfo call) {
		int res = Strings.call_status_waiting;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				res = call.isActive()
						? Strings.call_status_active
						: Strings.call_status_ringing;
			}
		} catch (Exception e) {
			// ignore
		}
		return context.getString(res);
	}

	private CallerCollector collect() {
		names.clear();
		numbers.clear();
		labels.clear();
		// Each call's three values are worked out before any list is touched, so a failure stops
		// the loop without leaving the lists at different lengths; calls added before the failure
		// stay in the lists.
		try {
			for (final CallInfo call : CallService.calls) {
				final String number = call.getNumber();
				final String name = new ContactLookup(context, number).getName();
				final String label = getLabel(call);
				numbers.add(number);
				names.add(TextUtils.isEmpty(name) ? number : name);
				labels.add(label);
			}
		} catch (Exception e) {
			// ignore
		}
		return this;
	}

	static CallerCollector create(Context context) {
		return new CallerCollector(context).collect();
	}
}
