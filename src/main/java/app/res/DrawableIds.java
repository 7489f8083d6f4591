package app.res;

import name.welbeza.android.launcher.bigmessages.R;

// Drawable and colour ids that code reads, set from R.
public abstract class DrawableIds {
  public static int ACTION_ICON = R.drawable.help;
  public static int actionIcon = R.drawable.action;
  public static int callIcon = R.drawable.call;
  public static int callIncoming = R.drawable.call_incoming;
  public static int callMissed = R.drawable.call_missed;
  public static int callOutgoing = R.drawable.call_outgoing;
  public static int changeIcon = R.drawable.change_icon;
  public static int contactPlaceholder = R.drawable.contact_placeholder;
  public static int defaultBackground = R.drawable.default_background;
  public static int DELETE_ICON = R.drawable.delete;
  public static int exitIcon = R.drawable.exit;
  public static int gridSizeIcon = R.drawable.grid_size;
  public static int headerBackground = R.drawable.header_background;
  public static int headerTextColor = R.color.headerTextColor;
  public static int HIGHLIGHTED_ITEM_SELECTOR = R.drawable.highlighted_item;
  public static int HIGHLIGHTED_ITEM_TEXT_COLOR = R.color.highlightedItemText;
  public static int iconBlink = R.drawable.tile_blink;
  public static int iconContacts = R.drawable.contacts;
  public static int iconDefault = R.drawable.tile_default;
  public static int iconFavourites = R.drawable.favourites;
  public static int iconMessages = R.drawable.messages;
  public static int iconMessagesDefault = R.drawable.messages;
  public static int iconNormal = R.drawable.tile_normal;
  public static int iconPhone = R.drawable.phone;
  public static int iconPhoneDefault = R.drawable.phone;
  public static int iconRingtone = R.drawable.ringtone;
  public static int iconRingtoneDefault = R.drawable.ringtone;
  public static int iconSettings = R.drawable.settings;
  public static int iconShortcut = R.drawable.shortcut;
  public static int iconSos = R.drawable.sos;
  public static int iconSosDefault = R.drawable.sos;
  public static int notificationOff = R.drawable.notification_off;
  public static int notificationOn = R.drawable.notification_on;
  public static int PAID_ICON = R.drawable.paid;
  public static int PICKER_ICON = R.drawable.empty_item;
  public static int renameIcon = R.drawable.rename;
  public static int sendIcon = R.drawable.send;
  public static int STYLE_BACKGROUND = R.drawable.button_background;
  public static int STYLE_TEXT = R.color.textColor;
  public static int textColor = R.color.textColor;
  public static int toast_background = R.color.toast_background;
}
