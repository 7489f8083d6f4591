package app.res;

import name.welbeza.android.launcher.bigmessages.R;

// String ids that code reads, set from R.
public abstract class StringIds {
  public static int ChangeIcon = R.string.ChangeIcon;
  public static int NewName = R.string.NewName;
  public static int noAddress = R.string.noAddress;
  public static int NotificationIcon = R.string.NotificationIcon;
  public static int NotificationIconDisabled = R.string.NotificationIconDisabled;
  public static int NotificationIconEnabled = R.string.NotificationIconEnabled;
  public static int RemoveWallpaperText = R.string.RemoveWallpaperText;
  public static int RenameAction = R.string.RenameAction;
  public static int Wallpaper = R.string.Wallpaper;
}
