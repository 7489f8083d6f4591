/*
 * Gathers display data for a caller's number. The name and photo come from ContactLookup, the
 * description is a run of blank lines sized from preferences, and the badge drawable is loaded in
 * the background. The fields are public and are filled only by calling loadContact and describe,
 * which do not depend on each other.
 */
package velralor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.contacts.ContactsHelper;

import contacts.ContactSummary;

import name.welbeza.android.launcher.activity.CallActivity;

import app.prefs.AppPreferences;

import threads.ActivityHelper;

import lookup.ContactLookup;

class CallerInfo {

  public String name;
  public Drawable photo;
  public String description;
  public Drawable badge;

  private final Context context;
  private final String number;

  public CallerInfo(final Context context, final String number) {
    this.context = context;
    this.number = number;
  }

  public static String repeatLineSeparator(final int times) {
    final StringBuilder sb = new StringBuilder();
    // Appends times-1 separators. For example, 3 gives two line separators, while 0 or 1 gives an
    // empty string.
    for (int i = 1; i < times; i++) {
      sb.append(System.lineSeparator());
    }
    return sb.toString();
  }

  private void loadBadge() {
    // The contact id is found by phone number, and its drawable is then loaded with the third
    // argument true.
    badge = ContactsHelper.loadDrawableByUri(ContactsHelper.getContactIdByPhone(number, context.getContentResolver()), context.getContentResolver(), true);
    // The call broadcast is sent only after the badge has been assigned.
    CallActivity.sendCallBroadcast(context);
  }

  public void loadContact() {
    final ContactSummary contactInfo = ContactLookup.load(number, context);
    name = contactInfo.label();
    photo = contactInfo.icon();
  }

  public void describe() {
    final AppPreferences pref = new AppPreferences(context);
    description = repeatLineSeparator(pref.getPhoneCallPhotoRowsCount());
    // The badge is set later through ActivityHelper.runInBackground, so it may still be null when describe
    // returns.
    ActivityHelper.runInBackground(() -> loadBadge());
  }

}
