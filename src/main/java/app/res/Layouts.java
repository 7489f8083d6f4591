package app.res;

import name.welbeza.android.launcher.bigmessages.R;

// Layouts of the home screens, set from R.
public abstract class Layouts {
  public static int chooserItem = R.layout.chooser_item;
  public static int emptyScreen = R.layout.empty_screen;
  public static int header = R.layout.header;
  public static int homeScreen = R.layout.home_screen;
  public static int pager = R.layout.pager;
  public static int screen = R.layout.screen;
  public static int screenAppearance = R.layout.screen_appearance;
}
