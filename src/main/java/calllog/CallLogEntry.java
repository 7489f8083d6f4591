/*
 * Wraps one call log row and turns it into display values for a list item. fromCursor reads the
 * row once into the public fields, deriving the display number, a count of at least one, a summary
 * string id, a time label and a direction icon. The private row wrapper stays bound to the shared
 * cursor, so the getters read whatever row that cursor is on when they are called, not the one
 * captured in the fields. needsContactLookup and loadContact let a caller fill in a missing name
 * later.
 */
package calllog;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.CallLog.Calls;
import android.text.TextUtils;

import java.util.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import app.contacts.ContactQueryFactory;
import app.res.DrawableIds;
import cursor.ContactCursor;
import phone.PhoneNumber;
import app.ui.DrawableUtils;
import name.welbeza.android.launcher.bigmessages.R;

public class CallLogEntry {
  private final Context context;
  // a row in the call log
  private final ContactCursor row;

  // The row as it was read by fromCursor, kept while the cursor moves on.
  public String number;
  public boolean isNew;
  public String contactName;
  public String displayNumber;
  public int count;
  public int typeLabel;
  public String time;
  public Drawable icon;

  public CallLogEntry(final Context context, final Cursor cursor) {
    this.context = context;
    this.row = new ContactCursor(cursor);
  }

  /**
   * Reads the cursor's current row; a grouped row counts its calls in group_count.
   */
  public static CallLogEntry fromCursor(final Activity activity, final Cursor cursor) {
    final CallLogEntry entry = new CallLogEntry(activity, cursor);
    entry.number = entry.getNumber();
    // Only the value 1 counts as new.
    entry.isNew = entry.row.getInt(Calls.NEW) == 1;
    entry.contactName = entry.getColumn(Calls.CACHED_NAME);
    final PhoneNumber phoneNumber = new PhoneNumber(entry.number);
    entry.displayNumber = phoneNumber.hasLabel() ? phoneNumber.getLabel(activity) : entry.number;
    // A zero or negative group_count becomes 1, e.g. 0 gives 1 and 3 stays 3.
    entry.count = Math.max(1, entry.row.getInt("group_count"));
    // Any type other than incoming or outgoing gets the missed summary.
    entry.typeLabel = entry.isIncoming() ? R.string.callLogIncomingSummary
            : entry.isOutgoing() ? R.string.callLogOutgoingSummary : R.string.callLogMissedSummary;
    // Uppercased weekday and short date, a space, then the short time, all in the default locale.
    entry.time = entry.getDateLabel() + " " + entry.getTimeText();
    entry.icon = entry.getIcon();
    return entry;
  }

  public boolean needsContactLookup() {
    // True only when the cached name is empty and the number passes PhoneNumber's validity check.
    return TextUtils.isEmpty(contactName) && new PhoneNumber(number).isValid();
  }

  public void loadContact(final Activity activity) {
    // Keyed by the number field, not the cursor; the result replaces contactName even when it is
    // empty.
    contactName = ContactQueryFactory.createContactQuery(activity).findName(number, activity.getContentResolver());
  }

  /**
   * Every type but incoming and outgoing falls through to the missed icon.
   */
  private Drawable createIcon() {
    final int iconId;
    if (isIncoming()) {
      iconId = DrawableIds.callIncoming;
    } else if (isOutgoing()) {
      iconId = DrawableIds.callOutgoing;
    } else if (isMissed()) {
      iconId = DrawableIds.callMissed;
    } else {
      iconId = DrawableIds.callMissed;
    }
    // A new drawable is fetched on each call, since getIcon does not cache it.
    return DrawableUtils.getDrawable(context, iconId);
  }

  private int getType() {
    return row.getInt(Calls.TYPE);
  }

  private boolean isType(final int type) {
    return this.getType() == type;
  }

  private String getColumn(final String column) {
    return row.getString(column);
  }

  /**
   * Reads the cursor's current row, not the contactName field, and without a cached name runs a
   * contact query on every call.
   */
  public String getName() {
    final String cachedName = this.getColumn(Calls.CACHED_NAME);
    if (TextUtils.isEmpty(cachedName)) {
      // lookup the name from contacts, fall back to the number; a labelled number shows its label
      final String number = this.getNumber();
      String name = ContactQueryFactory.createContactQuery(context)
              .findName(number, context.getContentResolver());
      if (TextUtils.isEmpty(name)) {
        name = number;
      }
      final PhoneNumber phoneNumber = new PhoneNumber(number);
      if (phoneNumber.hasLabel()) {
        name = phoneNumber.getLabel(context);
      }
      return name;
    } else {
      return cachedName;
    }
  }

  public String getDateLabel() {
    final Date date = this.getDate();

    final SimpleDateFormat dayOfWeekFormatter = new SimpleDateFormat("EEE ");
    // day of week
    final String dayOfWeek = dayOfWeekFormatter.format(date).toUpperCase();
    // day, month and year
    final String dateString = DateFormat.getDateInstance(DateFormat.SHORT).format(date).toUpperCase();

    return dayOfWeek + dateString;
  }

  public String getDurationText() {
    final int duration = this.getDuration();
    final int minutes = duration / 60;
    final int seconds = duration % 60;
    // Whole minutes, then zero-padded seconds: 125 seconds gives 2:05 and 3600 gives 60:00.
    return String.format("%d:%02d", minutes, seconds);
  }

  public String getId() {
    return this.getColumn(Calls._ID);
  }

  public String getTimeText() {
    final Date date = this.getDate();
    return DateFormat.getTimeInstance(DateFormat.SHORT).format(date).toUpperCase();
  }

  public Drawable getIcon() {
    return this.createIcon();
  }

  public boolean isIncoming() {
    return this.isType(Calls.INCOMING_TYPE);
  }

  public boolean isMissed() {
    return this.isType(Calls.MISSED_TYPE);
  }

  public boolean isOutgoing() {
    return this.isType(Calls.OUTGOING_TYPE);
  }

  public Date getDate() {
    return new Date(row.getLong(Calls.DATE));
  }

  public int getDuration() {
    return row.getInt(Calls.DURATION);
  }

  public String getNumber() {
    return this.getColumn(Calls.NUMBER);
  }
}
