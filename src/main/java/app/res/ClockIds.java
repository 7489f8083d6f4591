package app.res;

import name.welbeza.android.launcher.bigmessages.R;

// View ids of the clock button, set from R.
public abstract class ClockIds {
  public static int amPm = R.id.amPm;
  public static int dayLabel = R.id.dayLabel;
  public static int longDate = R.id.longDate;
  public static int time = R.id.time;
}
