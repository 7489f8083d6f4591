package app.res;

import name.welbeza.android.launcher.bigmessages.R;

// Style ids that code reads, set from R.
public abstract class ResourceStyles {
  public static int appTheme = R.style.appTheme;
}
