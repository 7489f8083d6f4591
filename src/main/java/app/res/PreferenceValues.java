package app.res;

import name.welbeza.android.launcher.bigmessages.R;

// Entry and value arrays of the list settings, set from R.
public abstract class PreferenceValues {
  public static int applicationsDpiEntries = R.array.applicationsDpiEntries;
  public static int applicationsDpiValues = R.array.applicationsDpiValues;
  public static int applicationsPreferencesShowOnEntries = R.array.applicationsPreferencesShowOnEntries;
  public static int applicationsPreferencesShowOnValues = R.array.applicationsPreferencesShowOnValues;
  public static int applicationsShowOnLabels = R.array.applicationsPreferencesShowOnEntries;
  public static int applicationsShowOnValues = R.array.applicationsPreferencesShowOnValues;
  public static int callLogGroupEntries = R.array.callLogGroupEntries;
  public static int callLogGroupValues = R.array.callLogGroupValues;
  public static int controlEntries = R.array.controlEntries;
  public static int controlValues = R.array.controlValues;
  public static int dialerEmergencyNumberActionEntries = R.array.dialerEmergencyNumberActionEntries;
  public static int dialerEmergencyNumberActionValues = R.array.dialerEmergencyNumberActionValues;
  public static int finishOptions = R.array.finishOptions;
  public static int iconSignalEntries = R.array.iconSignalEntries;
  public static int iconSignalValues = R.array.iconSignalValues;
  public static int messageSmsNotificationRepeatDurationEntries = R.array.messageSmsNotificationRepeatDurationEntries;
  public static int messageSmsNotificationRepeatDurationValues = R.array.messageSmsNotificationRepeatDurationValues;
  public static int messageSmsNotificationSystemPriorityEntries = R.array.messageSmsNotificationSystemPriorityEntries;
  public static int messageSmsNotificationSystemPriorityValues = R.array.messageSmsNotificationSystemPriorityValues;
  public static int messageSmsNotificationVibrationDurationEntries = R.array.messageSmsNotificationVibrationDurationEntries;
  public static int messageSmsNotificationVibrationDurationValues = R.array.messageSmsNotificationVibrationDurationValues;
  public static int messageWriteSendButtonShowPositionEntries = R.array.messageWriteSendButtonShowPositionEntries;
  public static int messageWriteSendButtonShowPositionValues = R.array.messageWriteSendButtonShowPositionValues;
  public static int orientationEntries = R.array.orientationEntries;
  public static int orientationValues = R.array.orientationValues;
  public static int phoneCallAudioRouteEntries = R.array.phoneCallAudioRouteEntries;
  public static int phoneCallAudioRouteValues = R.array.phoneCallAudioRouteValues;
  public static int phoneCallRingingNotificationOptionsEntries = R.array.phoneCallRingingNotificationOptionsEntries;
  public static int phoneCallRingingNotificationOptionsValues = R.array.phoneCallRingingNotificationOptionsValues;
  public static int safeBordersEntries = R.array.safeBordersEntries;
  public static int safeBordersValues = R.array.safeBordersValues;
  public static int screensButtonsTextPositionEntries = R.array.screensButtonsTextPositionEntries;
  public static int screensButtonsTextPositionValues = R.array.screensButtonsTextPositionValues;
  public static int screensButtonsTextSizeEntries = R.array.screensButtonsTextSizeEntries;
  public static int screensButtonsTextSizeValues = R.array.screensButtonsTextSizeValues;
  public static int screensButtonsIconSizeEntries = R.array.screensButtonsIconSizeEntries;
  public static int screensButtonsIconSizeValues = R.array.screensButtonsIconSizeValues;
  public static int screensSwipeTypeEntries = R.array.screensSwipeTypeEntries;
  public static int screensSwipeTypeValues = R.array.screensSwipeTypeValues;
  public static int securityOptions = R.array.securityOptions;
  public static int textSizeEntries = R.array.textSizeEntries;
  public static int textSizeOptions = R.array.textSizeOptions;
  public static int textSizeValues = R.array.textSizeValues;
  public static int themeLabels = R.array.themeLabels;
  public static int themeNames = R.array.themeLabels;
  public static int themeValues = R.array.themeValues;
}
