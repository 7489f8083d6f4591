package app.res;

import name.welbeza.android.launcher.bigmessages.R;

// View ids of the clock in the header, set from R: the time is the header's title, the date its
// subtitle.
public abstract class ClockIds {
  public static int amPm = R.id.amPm;
  public static int dayLabel = R.id.dayLabel;
  public static int longDate = R.id.headerSubtitle;
  public static int time = R.id.headerTitle;
}
