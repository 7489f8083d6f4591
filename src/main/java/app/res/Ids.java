package app.res;

import name.welbeza.android.launcher.bigmessages.R;

// View ids that code looks up, set from R.
public abstract class Ids {
  public static int background = R.id.background;
  public static int grid = R.id.grid;
  public static int header = R.id.header;
  public static int headerLeft = R.id.headerLeft;
  public static int headerRight = R.id.headerRight;
  public static int headerSubtitle = R.id.headerSubtitle;
  public static int headerTitle = R.id.headerTitle;
  public static int screenName = R.id.screenName;
}
