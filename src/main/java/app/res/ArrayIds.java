package app.res;

import name.welbeza.android.launcher.bigmessages.R;

// Array ids that code reads, set from R.
public abstract class ArrayIds {
  public static int languageValues = R.array.languagesReturnValue;
}
