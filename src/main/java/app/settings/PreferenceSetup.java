/*
 * Configures the preferences of a PreferenceActivity and reacts to what the user does with them.
 * addPreferences is the entry point: it sets titles, summaries, list entries and click or change
 * listeners on preferences looked up by key, then removes keys that are obsolete or unsupported
 * for the device or configuration. The per-key work goes to a PreferenceHelper bound to the
 * activity, and stored values are read through AppNamePrefs and AppPreferences. Several pickers
 * and listeners call their own add method again after a change, so the summary shows the new
 * value. The static helpers open system settings, dialogs and bundled text files without needing
 * an instance, and handleActivityResult stores a package chosen on another screen.
 */
package app.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;

import app.dialogs.TextCallback;
import app.call.CallForegroundNotifier;
import calllog.CallLogFactory;
import config.AppConfig;
import apps.AppInfoUtils;
import query.ApplicationsQuery;
import iconcache.IconCaches;
import app.launch.IntentFactory;
import app.navigation.ExitActions;
import app.navigation.IntentLauncher;
import app.launch.UpdateLinks;
import app.launcher.LauncherChecker;
import ui.Cleanup;
import app.maintenance.ThemeDialog;
import app.notify.MissedCallChannels;
import app.notify.MessageChannels;
import app.util.ApiLevels;
import assets.AssetReader;
import app.os.DefaultsResetter;
import app.permissions.DefaultAppIntents;
import app.prefs.AdminCommands;
import app.prefs.AppNamePrefs;
import app.prefs.AppPreferences;
import app.prefs.ScreenRepository;
import app.res.PreferenceValues;
import app.res.ResourceIds;
import app.startup2.DialogFacade;
import app.startup2.Toasts;
import app.tracking.AnalyticsTracker;
import threads.ActivityHelper;
import app.system.LocaleUtils;

import name.welbeza.android.launcher.activity.ApplicationsDisablerActivity;
import name.welbeza.android.launcher.activity.BuyActivity;
import name.welbeza.android.launcher.activity.ScreensSetupActivity;
import name.welbeza.android.launcher.activity.WizardLanguageActivity;

/**
 * Helps to initialize preferences and set callbacks.
 */
public class PreferenceSetup {
  /**
   * Host screen whose preferences are configured; the anonymous listeners below also use it to
   * show dialogs, start intents and build preference objects.
   */
  private final PreferenceActivity activity;


  /**
   * Stored settings, read for summaries such as the chosen apps and the contacts search mode, and
   * written by handleActivityResult.
   */
  private final AppNamePrefs settings;
  /**
   * Does every per-key operation (titles, summaries, listeners, list entries) on the activity's
   * preferences.
   */
  private final PreferenceHelper helper;

  /**
   * Only stores collaborators; nothing is configured until addPreferences is called.
   */
  public PreferenceSetup(final PreferenceActivity activity) {
    this.activity = activity;
    this.settings = new AppNamePrefs(activity);
    this.helper = new PreferenceHelper(activity);
  }

  private void addControlPreferences() {
    // A null listener leaves the list with plain entries and values and no extra reaction to a
    // change.
    helper.setListPreference("control", PreferenceValues.controlEntries, PreferenceValues.controlValues, null);
    addLongPressSpeechPreference();
  }

  private void addPrivacyAnalyticsPreference() {
    // The cast assumes a boolean preference; returning true lets the framework store the new value
    // after it has been sent to AnalyticsTracker.
    helper.setChangeListener("privacyPolicyAnalyticsSendData", new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final Boolean isEnabled = (Boolean) newValue;
        final AnalyticsTracker analyticsTracker = new AnalyticsTracker(activity);
        analyticsTracker.trackPreferenceGA(isEnabled);
        return true;
      }
    });
  }

  private void addLongPressSpeechPreference() {
    // Changing this preference makes the helper refresh the screen so the new mode takes effect.
    helper.setRefreshOnChange("longPressSpeach");
  }

  private void addPrivacyPreferences() {
    addDisclaimerPreference();
    addPrivacyPolicyPreference();
    addPrivacyAnalyticsPreference();
  }

  private void addDisclaimerPreference() {
    // Returning false from a click listener lets the framework's default click handling run after
    // the disclaimer dialog opens.
    helper.setClickListener("privacyPolicyDisclaimer", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(final Preference preference) {
        openDisclaimer(activity);
        return false;
      }
    });
  }

  private void addThemePreferences() {
    addThemePreference();
    addOrientationPreference();
    addNavigationBarPreference();
    addTextSizePreferences();
    addSafeBordersPreference();
    addIconSignalPreference();
  }

  private void addPrivacyPolicyPreference() {
    helper.setClickListener("privacyPolicyPrivacyPolicy", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(final Preference preference) {
        openPrivacyPolicy(activity);
        return false;
      }
    });
  }

  private void addNavigationBarPreference() {
    // The summary is built by getNavigationBarBlackSummary and joins a general text with a list of
    // affected devices.
    final String summary = getNavigationBarBlackSummary(activity);
    helper.setRefreshOnClick("navigationBarBlack");
    helper.setSummary("navigationBarBlack", summary);
  }

  private void addScreensBadgePreferences() {
    // The instanceof check skips values that are not booleans; the notification-listener dialog is
    // shown only when badges are switched on, and true is always returned so the value is stored
    // either way.
    helper.setChangeListener("screensBadgesFromNotifications", new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((newValue instanceof Boolean)) {
          final Boolean isEnabled = (Boolean) newValue;
          if (isEnabled) {
            showNotificationListenerDialog(activity);
          }
        }
        return true;
      }
    });
    // Shows a toast and marks every call log entry read through clearBadges.
    helper.setClickListener("screensBadgesClear", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(final Preference preference) {
        clearBadges(activity);
        return true;
      }
    });
  }

  private void addSafeBordersPreference() {
    // Shows the safe-border choices in a list dialog on click, with entries and values taken in
    // parallel from PreferenceValues.
    helper.setListDialogOnClick("safeBorders", PreferenceValues.safeBordersEntries, PreferenceValues.safeBordersValues);
  }

  private void addCustomizeScreensPreference() {
    helper.setActivityOnClick("customizeScreens", ScreensSetupActivity.class);
  }


  private void addOrientationPreference() {
    // Unlike a plain list, this variant also refreshes the screen after a change so the new
    // orientation is applied.
    helper.setListPreferenceWithRefresh("screenOrientation", PreferenceValues.orientationEntries, PreferenceValues.orientationValues, null);
  }

  private void addScreensSwipeTypePreference() {
    helper.setListPreference("screensSwipeType", PreferenceValues.screensSwipeTypeEntries, PreferenceValues.screensSwipeTypeValues, null);
  }

  private void addIconSignalPreference() {
    helper.setListPreference("iconSignalType", PreferenceValues.iconSignalEntries, PreferenceValues.iconSignalValues, null);
  }

  private void addScreensSwipePreference() {
    // Turning swiping on resets the saved screens through ScreenRepository; turning it off changes
    // nothing else.
    helper.setChangeListener("screensSwipe", new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final Boolean isEnabled = (Boolean) newValue;
        if (isEnabled) {
          ScreenRepository.reset(activity);
        }
        return true;
      }
    });
  }

  private void addTextSizePreferences() {
    helper.setRefreshOnClick("textSizeApplyToPreferences");
    // The listener asks to exit and returns false, so the framework does not store the new value
    // itself.
    helper.setListPreference("textSize", PreferenceValues.textSizeEntries, PreferenceValues.textSizeValues, new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        new ExitDialog(activity).onExitRequested();
        return false;
      }
    });
  }

  private void addScreensButtonsPreferences() {
    helper.setListPreference("screensButtonsTextSize", PreferenceValues.screensButtonsTextSizeEntries, PreferenceValues.screensButtonsTextSizeValues, null);
    helper.setListPreference("screensButtonsTextPosition", PreferenceValues.screensButtonsTextPositionEntries, PreferenceValues.screensButtonsTextPositionValues, null);
    helper.setListPreference("screensButtonsIconSize", PreferenceValues.screensButtonsIconSizeEntries, PreferenceValues.screensButtonsIconSizeValues, null);
  }

  private void addThemePreference() {
    // The summary shows the current theme name, from an external theme package if one is set (see
    // resolveThemeName).
    helper.setSummaryAndClick("theme", getThemeName(), new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        new ThemeDialog(activity, getThemeName()) {
          @Override
          protected void onThemeChosen(String themeName, String externalPackageName) {
            // After the base class has handled the choice, every open dialog is closed, the
            // preferences are refreshed, and an exit is requested whose callback clears the caches
            // so the new theme starts clean.
            super.onThemeChosen(themeName, externalPackageName);
            DialogFacade.dismissAll(activity);
            SettingsScreens.refreshPreferences(activity);
            new ExitDialog(activity).requestExit(new Runnable() {
              @Override
              public void run() {
                Cleanup.clearCaches();
              }
            });
          }
        }.show();
        // Returning false leaves the default click handling in place after the theme dialog opens.
        return false;
      }
    });
  }

  private void addSosPreferences() {
    // Each key gets a text input dialog on click; the input type decides the keyboard, such as a
    // phone keypad for the call number or numbers with a decimal point for the waits.
    helper.setTextInputOnClick("sosSmsPhone", InputType.TYPE_CLASS_TEXT);
    helper.setTextInputOnClick("sosSmsText", InputType.TYPE_CLASS_TEXT);
    helper.setTextInputOnClick("sosSmsWait", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    helper.setTextInputOnClick("sosCallPhone", InputType.TYPE_CLASS_PHONE);
    helper.setTextInputOnClick("sosCallWait", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    // The recent-applications count uses the same number-input dialog as the SOS waits.
    helper.setTextInputOnClick("applicationsRecentCount", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
  }

  private void addApplicationsPreferences() {
    helper.setActivityOnClick("applicationsAllowed", ApplicationsDisablerActivity.class);
    addApplicationsDisplayPreferences();
  }

  /**
   * Sets the title, using showTitleFormat around the label of resourceId.
   */
  private void setShowTitle(final String preferenceName, final int resourceId) {
    // Both strings are resources; for example a format of "Show %s" around a label "Recent calls"
    // gives the title "Show Recent calls".
    helper.setTitle(preferenceName, activity.getString(ResourceIds.showTitleFormat, activity.getString(resourceId)));
  }

  private void addApplicationsDisplayPreferences() {
    helper.setListPreference("applicationsPreferencesShowOn", PreferenceValues.applicationsPreferencesShowOnEntries, PreferenceValues.applicationsPreferencesShowOnValues, null);
    // A new icon DPI clears every icon cache and reloads the application list on the UI thread;
    // false is returned so the framework does not store the value itself.
    helper.setListPreference("applicationsDpi", PreferenceValues.applicationsDpiEntries, PreferenceValues.applicationsDpiValues, new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        IconCaches.clearAll();
        ActivityHelper.runOnUiThread(activity, new Runnable() {
          @Override
          public void run() {
            ApplicationsQuery.reload(activity);
          }
        });
        return false;
      }
    });
  }

  private void setShowButtonTitleFromResource(String preferenceName, int resourceId) {
    // Looks up the label by resource id and hands it to setShowButtonTitle.
    setShowButtonTitle(preferenceName, activity.getString(resourceId));
  }

  private void addBuyPreference() {
    helper.setActivityOnClick("buy", BuyActivity.class);
  }

  /**
   * Sets the title, using showButtonTitleFormat around text.
   */
  private void setShowButtonTitle(final String preferenceName, final String text) {
    // Fills the "show button" format with text, which may already be a formatted string as for the
    // call duration title.
    helper.setTitle(preferenceName, activity.getString(ResourceIds.showButtonTitleFormat, text));
  }

  private void addCleanDefaultLauncherPreference() {
    // The click runs cleanDefaultLauncher, which reports success or the failure's message in a
    // toast.
    helper.setClickListener("cleanDefaultLauncher", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        cleanDefaultLauncher(activity);
        return true;
      }
    });
  }

  private void addCallAndMessageTitles() {
    // Sets titles only; whether each button is shown stays the preference's own stored value.
    setShowButtonTitleFromResource("messageDeleteAllMessagesButtonShow", ResourceIds.deleteAllMessagesLabel);
    setShowButtonTitleFromResource("messageDetailDelete", ResourceIds.messageDeleteLabel);
    setShowButtonTitleFromResource("messageDetailCallButtonShow", ResourceIds.callLabel);
    setShowButtonTitleFromResource("messageDetailForwardButtonShow", ResourceIds.forwardLabel);
    setShowButtonTitleFromResource("messageDetailReplyButtonShow", ResourceIds.replyLabel);
    setShowButtonTitleFromResource("messageDetailResendButtonShow", ResourceIds.resendLabel);

    setShowButtonTitleFromResource("callKeypadButtonShow", ResourceIds.keypadLabel);
    setShowTitle("callAudioRouteButtonShow", ResourceIds.audioRouteLabel);
    // The duration format is filled with an empty string, so only its fixed words go into the
    // button title.
    setShowButtonTitle("callDurationButtonShow", activity.getString(ResourceIds.callDurationFormat, ""));
    setShowButtonTitleFromResource("callHoldButtonShow", ResourceIds.holdLabel);
    setShowButtonTitleFromResource("callMuteButtonShow", ResourceIds.muteLabel);
    setShowButtonTitleFromResource("callSIMButtonShow", ResourceIds.simLabel);
    setShowButtonTitleFromResource("phoneContactsButtonShow", ResourceIds.contactsLabel);
    setShowButtonTitleFromResource("phoneStarredButtonShow", ResourceIds.starredLabel);
    setShowButtonTitleFromResource("phoneDialerButtonShow", ResourceIds.dialerLabel);
    setShowButtonTitleFromResource("phoneDeleteAllCallsButtonShow", ResourceIds.deleteAllCallsLabel);
    setShowButtonTitleFromResource("callLogDeleteSystem", ResourceIds.deleteSystemCallLogLabel);
    // The system call log delete option keeps its title but gets an empty summary.
    helper.setSummary("callLogDeleteSystem", "");
    setShowTitle("phoneRecentCallsShow", ResourceIds.recentCallsLabel);
  }

  private void addContactsSearchPreference() {
    // When the user picks a mode, onChanged runs this method again: a new instance re-reads the
    // stored mode, so both the summary and the click listener use the new choice.
    final ContactsSearchPreference contactsSearchPreference = new ContactsSearchPreference(activity) {
      @Override
      public void onChanged() {
        addContactsSearchPreference();
      }
    };
    helper.setSummary("contactsSearch", contactsSearchPreference.summary);
    helper.setClickListener("contactsSearch", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        contactsSearchPreference.show();
        return true;
      }
    });
  }

  private void addUpdatePreference() {
    // The summary comes from AppConfig; a click opens the store page through openUpdateScreen.
    helper.setSummaryAndClick("update", AppConfig.getUpdateSummary(activity), new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        openUpdateScreen(activity);
        return true;
      }
    });
  }

  private void addMessagesThreadFixPreference() {
    // Any change clears cached data through Cleanup.clear before the framework stores the new
    // value.
    helper.setChangeListener("messagesThreadFix", new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        Cleanup.clear();
        return true;
      }
    });
  }

  public static void openUpdateScreen(final Activity activity) {
    // Opens the store entry for the app through UpdateLinks.
    UpdateLinks.openStore(activity);
  }

  public static void confirmFixRestart(final Activity activity) {
    // The cache clearing and exit run only from the dialog's confirm button; dismissing the dialog
    // leaves everything as it is.
    DialogFacade.showConfirmDialog(activity, ResourceIds.fixRestartConfirmMessage, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        IconCaches.clearAll();
        ExitActions.perform(activity);
      }
    });
  }

  private void addWizardPreference() {
    helper.setActivityOnClick("wizard", WizardLanguageActivity.class);
  }

  private void addMessagesThreadFixPreferences() {
    addMessagesThreadFixCountPreference();
    addFixRestartPreference();
  }

  private void addMessagesThreadFixCountPreference() {
    helper.setTextInputOnClick("messagesThreadFixMessagesCount", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
  }

  private void addFixRestartPreference() {
    helper.setClickListener("fixRestart", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        confirmFixRestart(activity);
        return true;
      }
    });
  }

  public static void showNotificationListenerDialog(final Context context) {
    // The system notification-listener settings open only when the message is confirmed.
    DialogFacade.showMessage(context, ResourceIds.notificationListenerMessage, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialogInterface, final int which) {
        IntentLauncher.start(context, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
      }
    });
  }

  /**
   * Each removePreferences call takes the parent screen key followed by the keys to drop from it.
   * The checks are independent, so one key can be affected by several of them.
   */
  public static void hideUnsupportedPreferences(final Activity activity) {
    final PreferenceEditor prefEditor = SettingsScreens.createPreferenceEditor(activity);

    // Below API 27 (O_MR1) the black navigation bar option is removed.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
      prefEditor.removePreferences("themePreferenceScreen", "navigationBarBlack");
    }

    // These two default-app branches follow AppConfig and not the API level.
    if (AppConfig.getInstance().isSmsDefaultSupported()) {
      prefEditor.removePreferences("phoneMessageScreen", "messagesDefaultAppChange");
    }

    if (AppConfig.getInstance().isDialerDefaultSupported()) {
      prefEditor.removePreferences("phonePreferenceScreen", "phoneDefaultAppChange");
    }

    // Without call service support the whole in-call group is removed: ringing options, the call
    // screen settings and its buttons, and the default dialer prompts.
    if (!ApiLevels.supportsCallService()) {
      prefEditor.removePreferences("phonePreferenceScreen",
              "preferencesPhoneCallRingingNotificationOptions",
              "phoneCallRingtoneOurSound",
              "phoneCallRingingStartCallScreen",
              "phoneCallRingingHeadsUpNotification",
              "phoneCallRingingHeadsFullScreenUpNotification",
              "phoneCallNoActivityPopupLink",
              "phoneCallRingingDeleteSwipeRejectCall",
              "callsPreferenceScreen",
              "phoneCallAudioRoute",
              "phoneCallControlVolumeButtons",
              "phoneCallEndQuestion",
              "phoneCallConfirmActions",
              "phoneCallCollapseButton",
              "phoneCallPhotoRowsCount",
              "phoneCallEmptyRowsOnTopCount",
              "callSIMButtonShow",
              "callKeypadButtonShow",
              "callAudioRouteButtonShow",
              "callDurationButtonShow",
              "callHoldButtonShow",
              "callMuteButtonShow",
              "phoneShowActiveCallButton",
              "phoneDefaultAppAskWhenEnterPhone",
              "phoneDefaultAppChange");
    }

    if (!ApiLevels.supportsCallService()) {
      prefEditor.removePreferences("phonePreferenceScreen", "callSIMButtonShow");
    }

    // The SIM choice dialog for messages is removed when subscriptions are not supported.
    if (!ApiLevels.supportsSubscriptions()) {
      prefEditor.removePreferences("phoneMessageScreen", "messagesSimDialog");
    }

    // Both default SMS app options are removed when the device lacks a default SMS app.
    if (ApiLevels.lacksDefaultSmsApp()) {
      prefEditor.removePreferences("phoneMessageScreen",
              "messagesDefaultAppAskWhenEnterMessages",
              "messagesDefaultAppChange");
    }

    if (AppConfig.getInstance().isMessageWriteSupported()) {
      prefEditor.removePreferences("phoneMessageScreen",
              "messageWriteToSystemApplication",
              "messageWriteDefaultApplication");
    }

    // Exactly one group is removed: with system SMS notifications the app's own priority and
    // ringtone rows go; without them the links to the system notification configuration for calls
    // and messages go.
    if (ApiLevels.isSystemSmsNotificationAvailable()) {
      prefEditor.removePreferences("phoneMessageScreen",
              "messageSmsNotificationSystemPriority",
              "messageSmsNotificationSystemRingTone");
    } else {
      prefEditor.removePreferences("phonePreferenceScreen", "preferencesPhoneIncomingCallsNotificationSystemConfiguration");
      prefEditor.removePreferences("phoneMessageScreen", "messageSmsNotificationSystemConfiguration");
      prefEditor.removePreferences("phonePreferenceScreen",
              "preferencesPhoneMissedCallsNotificationCategory",
              "preferencesPhoneMissedCallsNotificationSystemConfiguration");
    }

    // When message notifications are available, the app's own SMS notification screen and its
    // settings are removed.
    if (ApiLevels.isMessageNotificationAvailable()) {
      prefEditor.removePreferences("phoneMessageScreen",
              "messageNotificationScreen",
              "messageSmsNotification",
              "messageSmsNotificationRingTone",
              "messageSmsNotificationRepeatDuration",
              "messageSmsNotificationVibrationDuration");
    }
  }

  /**
   * Removes keys from their screens without any condition, every time it runs.
   */
  public static void hideObsoletePreferences(final Activity activity) {
    final PreferenceEditor prefEditor = SettingsScreens.createPreferenceEditor(activity);
    prefEditor.removePreferences("themePreferenceScreen", "iconSignalShow");
    prefEditor.removePreferences("phonePreferenceScreen", "phoneCallCollapseButton");
    prefEditor.removePreferences("phonePreferenceScreen", "dialerEmergencyNumberAction");
    prefEditor.removePreferences("phonePreferenceScreen", "phoneDeleteAllCallsButtonShow");
    prefEditor.removePreferences("contactsPreferenceScreen", "dialerApplication", "contactsApplication");
    prefEditor.removePreferences("phoneMessageScreen", "messageDeleteAllMessagesButtonShow");
    prefEditor.removePreferences("phoneMessageScreen", "messagesSmsReceiverOwnImplementation");
  }

  private void addSosSmsPreference() {
    final PreferenceEditor prefEditor = SettingsScreens.createPreferenceEditor(activity);
    // The SOS SMS number summary depends on whether AppConfig reports default SMS support.
    final int summaryId = AppConfig.getInstance().isSmsDefaultSupported() ? ResourceIds.sosSmsPhoneSummaryWithSms : ResourceIds.sosSmsPhoneSummaryWithoutSms;
    helper.setSummary("sosSmsPhone", activity.getString(summaryId));
  }

  private void addLanguagePreference() {
    // The title shows the default language label, with the current language added after a slash
    // when it differs (see getLanguageSummary).
    final String title = getLanguageSummary(activity);
    helper.setTitle("language", title);
    helper.setSummaryAndClick("language", LocaleUtils.getLanguageLabel(activity), new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // Returning false keeps default click handling after the language dialog opens.
        new LanguagePreference(activity).show();
        return false;
      }
    });
  }

  private void addManualPreference() {
    helper.setClickListener("manual", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        openManual(activity);
        return false;
      }
    });
  }

  public static void openManual(final Activity activity) {
    // Opens the manual address that AppConfig gives for this activity.
    final String manualUrl = AppConfig.getInstance().getManualUrl(activity);
    IntentLauncher.start(activity, manualUrl);
  }

  private void addMessagePreferences() {
    // The summary shows the chosen MMS app's label; the action number 3 is the request code that
    // handleActivityResult turns into setMessageMmsApplication.
    helper.setSummaryWithAction("messageMMSApplication", getAppLabel(settings.getMessageMmsApplication()), 3);
    addMessageWritePreferences();
    addDownloadAppPreference();
    addSmsPriorityPreferences();
    addSmsStorePreference();
    addSmsNotificationPreference();
    addSmsRingtonePreference();
    addSmsRepeatPreference();
    addSmsVibrationPreference();
    addToastPreference();
    addMessagesDefaultAppPreference();
  }

  private void addMessagesDefaultAppPreference() {
    // Opens the system request to make this app the default SMS app.
    helper.setClickListener("messagesDefaultAppChange", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        openDefaultSmsSettings(activity);
        return true;
      }
    });
  }

  private void addDownloadAppPreference() {
    helper.setClickListener("messageDownloadApplication", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        openMmsSettings(activity);
        return true;
      }
    });
  }

  private void addMessageWritePreferences() {
    final String send = activity.getString(ResourceIds.sendLabel);
    // The title joins the "show button" format around the send button label with the plain send
    // label after a colon.
    final String title = activity.getString(ResourceIds.showButtonTitleFormat, activity.getString(ResourceIds.sendButtonLabel)) + ": " + send;
    helper.setTitle("messageWriteSendButtonShowTop", title);
    final PreferenceEditor prefEditor = SettingsScreens.createPreferenceEditor(activity);
    // The listed keys are removed from the messages screen right after the title is set.
    prefEditor.removePreferences("phoneMessageScreen", "messageWriteSendButtonShowTop", "messageWriteStickyLayout");
    // The position list keeps the "show button" title without the send suffix and gets its own
    // entries and values.
    helper.setTitle("messageWriteSendButtonShowPosition", activity.getString(ResourceIds.showButtonTitleFormat, activity.getString(ResourceIds.sendButtonLabel)));
    helper.setListPreference("messageWriteSendButtonShowPosition", PreferenceValues.messageWriteSendButtonShowPositionEntries, PreferenceValues.messageWriteSendButtonShowPositionValues, null);
  }

  public static void cleanDefaultLauncher(Activity activity) {
    // The success message is the default; if either reset step throws, the exception's localized
    // message is shown instead, and the toast is shown in both cases.
    String message = activity.getString(ResourceIds.defaultLauncherClearedMessage);
    try {
      DefaultsResetter.clearDefaults(activity);
      DefaultsResetter.clearPreferredApps(activity);
    } catch (Exception e) {
      message = e.getLocalizedMessage();
    }
    Toasts.showAutoToast(activity, message);
  }

  private void addToastPreference() {
    // The summary text comes from getToastText, which depends on the API level.
    final String toastName = getToastText(activity);
    helper.setSummary("messageSendToastResultOkShow", toastName);
  }

  public static String getLanguageSummary(Context context) {
    final String defaultLabel = context.getString(ResourceIds.defaultLanguageLabel);
    final String current = LocaleUtils.getCurrentLanguageName();
    // For example, a default label "Default" with current language "English" gives "Default /
    // English"; when the two strings are equal only the label is returned.
    return !defaultLabel.equals(current) ? String.format("%s / %s", defaultLabel, current) : defaultLabel;
  }

  private void addSmsNotificationPreference() {
    helper.setChangeListener("messageSmsNotification", new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The warning appears only when the option is turned on with a boolean value; true is
        // always returned so the change is stored.
        if ((newValue instanceof Boolean) && (boolean) newValue) {
          DialogFacade.showMessage(activity, ResourceIds.smsNotificationWarning, null);
        }
        return true;
      }
    });
  }

  /**
   * An empty or null package gives an empty summary. Otherwise the label comes from the package
   * manager; when the stored menu password equals "advance", the package name comes first and the
   * label follows on a new line in parentheses, such as "p \n(L)".
   */
  private String getAppLabel(final String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      return "";
    }
    final String appName = AppInfoUtils.labelOf(activity.getPackageManager(), packageName);
    boolean showPackage = "advance".equals(settings.getPreferencesMenuPassword());
    return packageName != null && showPackage ? String.format("%s \n(%s)", packageName, appName) : appName;
  }

  private void addSmsVibrationPreference() {
    helper.setListPreference("messageSmsNotificationVibrationDuration", PreferenceValues.messageSmsNotificationVibrationDurationEntries, PreferenceValues.messageSmsNotificationVibrationDurationValues, null);
  }

  /**
   * The device list is a fixed string passed into the devices format and appended after the
   * summary with a space.
   */
  public static String getNavigationBarBlackSummary(final Activity activity) {
    return activity.getString(ResourceIds.navigationBarBlackSummary) + " " + activity.getString(ResourceIds.navigationBarBlackDevicesFormat, "Motorola: Moto G, Moto E5, Moto G (5S) Plus");
  }

  private void addSmsRepeatPreference() {
    helper.setListPreference("messageSmsNotificationRepeatDuration", PreferenceValues.messageSmsNotificationRepeatDurationEntries, PreferenceValues.messageSmsNotificationRepeatDurationValues, null);
  }

  public static String getToastText(final Activity activity) {
    // Above API 29 (Q), so from API 30 on, an extra sentence is appended after a space.
    String toastName = activity.getString(ResourceIds.toastResultOkSummary);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      toastName += " " + activity.getString(ResourceIds.toastResultOkSummaryExtra);
    }
    return toastName;
  }

  private void addSmsRingtonePreference() {
    helper.setClickListener("messageSmsNotificationRingTone", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        pickRingtone(activity);
        return true;
      }
    });
  }

  private String getThemeName() {
    // Uses the static resolver with this instance's settings.
    return resolveThemeName(activity, settings);
  }

  private void addSmsPriorityPreferences() {
    helper.setListPreference("messageSmsNotificationSystemPriority", PreferenceValues.messageSmsNotificationSystemPriorityEntries, PreferenceValues.messageSmsNotificationSystemPriorityValues, null);
    helper.setClickListener("messageSmsNotificationSystemRingTone", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        pickSmsRingtone(activity);
        return true;
      }
    });
    helper.setClickListener("messageSmsNotificationSystemConfiguration", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        openSmsNotificationSettings(activity);
        return true;
      }
    });
  }

  public static String resolveThemeName(Activity activity, final AppPreferences preferences) {
    // The built-in name is taken from the theme names array at the stored index, so that index has
    // to lie within the array.
    final String[] themeNames = activity.getResources().getStringArray(PreferenceValues.themeNames);
    String themeName = themeNames[preferences.getThemeIndex()];
    final String externalTheme = preferences.getThemeExternal();
    if (!TextUtils.isEmpty(externalTheme)) {
      try {
        // The external value is treated as a package name: "pkg" becomes "pkg/.MainActivity",
        // which ComponentName expands to the class pkg.MainActivity in package pkg.
        final String externalThemeFull = externalTheme + "/.MainActivity";
        // If the lookup fails for any reason, such as the package not being installed, the
        // exception is swallowed and the built-in name is returned.
        themeName = activity.getPackageManager().getActivityInfo(ComponentName.unflattenFromString(externalThemeFull), 0).loadLabel(activity.getPackageManager()).toString();
      } catch (Exception e) {
        // keep the built-in theme name
      }
    }
    return themeName;
  }

  private void addSmsStorePreference() {
    helper.setChangeListener("messageSmsStore", new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The warning appears only when storing is switched on; the change is always accepted.
        if ((newValue instanceof Boolean) && (boolean) newValue) {
          DialogFacade.showMessage(activity, ResourceIds.smsStoreWarning, null);
        }
        return true;
      }
    });
  }

  public static void pickRingtone(final Activity activity) {
    // Uses the default ringtone storage of NotificationSoundSetting.
    new NotificationSoundSetting(activity).show();
  }

  private void addPhonePreferences() {
    // Action numbers 1 and 2 are the request codes that handleActivityResult maps to the contacts
    // and dialer apps.
    helper.setSummaryWithAction("contactsApplication", getAppLabel(settings.getContactsApplication()), 1);
    helper.setSummaryWithAction("dialerApplication", getAppLabel(settings.getDialerApplication()), 2);
    addEmptyRowsPreference();
    addPhotoRowsPreference();
    helper.setListPreference("preferencesPhoneCallRingingNotificationOptions", PreferenceValues.phoneCallRingingNotificationOptionsEntries, PreferenceValues.phoneCallRingingNotificationOptionsValues, null);
    addPhoneDownloadPreference();
    addVolumeButtonsPreference();
    addRingtonePreference();
    addIncomingCallsNotificationPreference();
    addNoActivityPopupPreference();
    addMissedCallsNotificationPreference();
    addCallLogGroupPreference();
    addPhoneCallAudioRoute();
    addDialerEmergencyPreference();
    addDefaultAppPreference();
  }

  public static void openDefaultSmsSettings(final Activity activity) {
    // The request code and flag go to DefaultAppIntents unchanged.
    DefaultAppIntents.requestDefaultSmsApp(activity, 1298, false);
  }

  private void addPhoneCallAudioRoute() {
    helper.setListPreference("phoneCallAudioRoute", PreferenceValues.phoneCallAudioRouteEntries, PreferenceValues.phoneCallAudioRouteValues, null);
  }

  public static void openMmsSettings(final Context context) {
    IntentLauncher.start(context, AppConfig.getInstance().getMessageDownloadUrl(context));
  }

  private void addCallLogGroupPreference() {
    helper.setListPreference("callLogGroup", PreferenceValues.callLogGroupEntries, PreferenceValues.callLogGroupValues, null);
  }

  public static void openSmsNotificationSettings(final Activity activity) {
    // Below API 26 (O) nothing happens, because per-app notification channel settings start there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel is created first when SMS default is not supported, so it exists when the
      // settings screen lists the app's channels.
      if (!AppConfig.getInstance().isSmsDefaultSupported()) {
        MessageChannels.ensureChannel(activity);
      }
      final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
      // The settings target starts as this app and is replaced by another package when
      // LauncherChecker reports that launcher.
      if (new LauncherChecker(activity).hasBigMessagesLauncher()) {
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.example.messages");
      }
      IntentLauncher.start(activity, intent);
    }
  }

  private void addRingtonePreference() {
    helper.setClickListener("phoneRingTone", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // Shows the call ringtone dialog.
        new RingtoneSetting(activity).show();
        return true;
      }
    });
  }

  public static void pickSmsRingtone(final Activity activity) {
    // Same dialog as pickRingtone, but the current value and the saved choice use the system SMS
    // ringtone stored in AppPreferences.
    new NotificationSoundSetting(activity) {
      @Override
      protected Uri getCurrentUri(final Activity activity) {
        return new AppPreferences(activity).getMessageSmsNotificationSystemRingTone();
      }

      @Override
      protected void saveRingtone(final Uri uri) {
        new AppPreferences(activity).setMessageSmsNotificationSystemRingTone(uri);
      }
    }.show();
  }

  private void addDefaultAppPreference() {
    helper.setClickListener("phoneDefaultAppChange", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        openDefaultDialerSettings(activity);
        return true;
      }
    });
  }

  private void addPhoneDownloadPreference() {
    helper.setClickListener("phoneDownloadApplication", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        IntentLauncher.start(activity, AppConfig.getInstance().getPhoneDownloadUrl(activity));
        return true;
      }
    });
  }

  public static void openDisclaimer(final Activity activity) {
    // Reads the bundled disclaimer asset and shows its text in a message dialog with no button
    // callback.
    showTextFile(activity, "disclaimer.txt");
  }

  private static void showTextFile(final Activity activity, String fileName) {
    // AssetReader loads the file by name from the app's assets.
    DialogFacade.showMessageText(activity, AssetReader.read(activity, fileName), null);
  }

  private void addDialerEmergencyPreference() {
    helper.setListPreference("dialerEmergencyNumberAction", PreferenceValues.dialerEmergencyNumberActionEntries, PreferenceValues.dialerEmergencyNumberActionValues, null);
  }

  private void addEmptyRowsPreference() {
    // A count above zero is shown as its number, such as 3 giving "3"; zero or less shows the
    // "none" text.
    final int count = new AppPreferences(activity).getPhoneCallEmptyRowsOnTopCount();
    final String summaryCount = count > 0 ? "" + count : activity.getString(ResourceIds.emptyRowsNone);
    helper.setSummary("phoneCallEmptyRowsOnTopCount", summaryCount);
    helper.setClickListener("phoneCallEmptyRowsOnTopCount", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        NumberGridPicker.showSimplePicker(activity, new NumberGridPicker.OnValuePickedListener() {
          @Override
          public void onValuePicked(final int value) {
            // The value is stored as a string; all dialogs close and the method runs again so the
            // summary shows the new count.
            new AppPreferences(activity).setPhoneCallEmptyRowsOnTopCount("" + value);
            DialogFacade.dismissAll(activity);
            addEmptyRowsPreference();
          }
        });
        return true;
      }
    });
  }

  public static void openPrivacyPolicy(final Activity activity) {
    // Shows the privacy policy asset the same way as the disclaimer.
    showTextFile(activity, "privacy-policy.txt");
  }

  private void addIncomingCallsNotificationPreference() {
    helper.setClickListener("preferencesPhoneIncomingCallsNotificationSystemConfiguration", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        openIncomingCallNotificationSettings(activity);
        return true;
      }
    });
  }

  public static void clearBadges(final Context context) {
    // The toast is shown before marking all call log entries read.
    Toasts.showToastRes(context, ResourceIds.badgesClearedMessage);
    CallLogFactory.createHelper(context).markAllRead(context.getContentResolver());
  }

  private void addMissedCallsNotificationPreference() {
    helper.setClickListener("preferencesPhoneMissedCallsNotificationSystemConfiguration", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        openMissedCallNotificationSettings(activity);
        return true;
      }
    });
  }

  public static void openDefaultDialerSettings(final Activity activity) {
    DefaultAppIntents.requestDefaultDialerApp(activity, 1297, false);
  }

  private void addNoActivityPopupPreference() {
    helper.setClickListener("phoneCallNoActivityPopupLink", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // Opens a fixed help page in a viewer through IntentLauncher.
        final Intent intent = IntentFactory.viewUrl("http://app-help.example/fix-call-screen-off");
        IntentLauncher.start(activity, intent);
        return true;
      }
    });
    // The click listener is attached first; the row is then removed when AppConfig does not
    // support the no-activity popup.
    if (!AppConfig.getInstance().isNoActivityPopupSupported()) {
      final PreferenceEditor prefEditor = SettingsScreens.createPreferenceEditor(activity);
      prefEditor.removePreferences("phonePreferenceScreen", "phoneCallNoActivityPopupLink");
    }
  }

  public static void openIncomingCallNotificationSettings(Context context) {
    // Same flow as openSmsNotificationSettings, except the foreground call notifier is started
    // when the dialer default is not supported, before the settings open.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (!AppConfig.getInstance().isDialerDefaultSupported()) {
        CallForegroundNotifier.start(context);
      }
      final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
      if (new LauncherChecker(context).hasBigPhoneLauncher()) {
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.example.phone");
      }
      IntentLauncher.start(context, intent);
    }
  }

  private void addPhotoRowsPreference() {
    final int count = new AppPreferences(activity).getPhoneCallPhotoRowsCount();
    // Zero or less shows the default label; the styled picker and its refresh work like the empty
    // rows picker.
    final String summaryCount = count > 0 ? "" + count : activity.getString(ResourceIds.photoRowsDefault);
    helper.setSummary("phoneCallPhotoRowsCount", summaryCount);
    helper.setClickListener("phoneCallPhotoRowsCount", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        NumberGridPicker.showStyledPicker(activity, new NumberGridPicker.OnValuePickedListener() {
          @Override
          public void onValuePicked(final int value) {
            // After the count is stored as a string, the method reruns so the summary and listener
            // are rebuilt.
            new AppPreferences(activity).setPhoneCallPhotoRowsCount("" + value);
            DialogFacade.dismissAll(activity);
            addPhotoRowsPreference();
          }
        });
        return true;
      }
    });
  }

  public static void openMissedCallNotificationSettings(Context context) {
    // The missed-call channel is created only when the dialer default is not supported; below API
    // 26 nothing opens.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (!AppConfig.getInstance().isDialerDefaultSupported()) {
        MissedCallChannels.ensureChannel(context);
      }
      final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
      if (new LauncherChecker(context).hasBigPhoneLauncher()) {
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.example.phone");
      }
      IntentLauncher.start(context, intent);
    }
  }

  private void addVolumeButtonsPreference() {
    // The summary is two resource texts joined by a space.
    helper.setSummary("phoneCallControlVolumeButtons", activity.getString(ResourceIds.volumeButtonsSummary) + " " + activity.getString(ResourceIds.volumeButtonsSummaryExtra));
  }

  public static void showPasswordDialog(final Context context) {
    // The entered text is checked in order: "save" and "load" run admin commands, and any other
    // text, including an empty one, is stored as the preferences menu password.
    DialogFacade.createTextInputDialog(context, ResourceIds.passwordDialogTitle, new TextCallback() {

      @Override
      public void onResult(String text) {
        if ("save".equals(text)) {
          AdminCommands.handleCommand(context, AdminCommands.SAVE_COMMAND);
        } else if ("load".equals(text)) {
          AdminCommands.handleCommand(context, AdminCommands.LOAD_COMMAND);
        } else {
          final AppPreferences preferences = new AppPreferences(context);
          preferences.setPreferencesMenuPassword(text);
        }
      }
    });
  }

  private void addPasswordPreference() {
    helper.setClickListener("preferencesMenuPassword", new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        showPasswordDialog(activity);
        return false;
      }
    });
  }

  /**
   * Groups the password-related setup; currently it only attaches the click listener.
   */
  private void addPasswordPreferences() {
    addPasswordPreference();
  }

  /**
   * Configures everything first and removes keys afterwards; the SOS SMS summary is set last,
   * after the removals.
   */
  public void addPreferences() {
    addCallAndMessageTitles();
    addBuyPreference();
    addWizardPreference();
    addLanguagePreference();
    addThemePreferences();
    addControlPreferences();
    addPasswordPreferences();
    addScreensBadgePreferences();
    addScreensSwipePreference();
    addCustomizeScreensPreference();
    addScreensSwipeTypePreference();
    addScreensButtonsPreferences();
    addContactsSearchPreference();
    addPhonePreferences();
    addMessagePreferences();
    addApplicationsPreferences();
    addSosPreferences();
    addMessagesThreadFixPreferences();
    addPrivacyPreferences();
    addCleanDefaultLauncherPreference();
    addMessagesThreadFixPreference();
    addManualPreference();
    addUpdatePreference();
    // Obsolete keys go before the device-dependent ones, and both run after every listener has
    // been attached.
    hideObsoletePreferences(activity);
    hideUnsupportedPreferences(activity);
    addSosSmsPreference();
  }

  public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
    // Only successful results with data are used; the chosen package comes from the "package_name"
    // extra.
    if (resultCode == Activity.RESULT_OK && data != null) {
      String packageName = data.getStringExtra("package_name");
      // Codes 1, 2 and 3 match the action numbers given to the contacts, dialer and MMS summaries;
      // any other code is ignored.
      if (requestCode == 1) {
        settings.setContactsApplication(packageName);
      }
      if (requestCode == 2) {
        settings.setDialerApplication(packageName);
      }
      if (requestCode == 3) {
        settings.setMessageMmsApplication(packageName);
      }
    }
  }

  /**
   * Builds the three search mode labels and the current summary once, in the constructor; a
   * subclass decides what happens after a choice through onChanged.
   */
  public static abstract class ContactsSearchPreference {
    private final Context context;
    private final AppNamePrefs settings;
    private final String nameOption;
    private final String displayNameOption;
    private final String displayNameAltOption;
    public final String summary;

    public ContactsSearchPreference(final Context context) {
      this.context = context;
      this.settings = new AppNamePrefs(context);

      // The two display-name options share a hint that starts on a new line after a carriage
      // return and line feed.
      final String contactsSearchSummAll = " \r\n(" + context.getString(ResourceIds.contactsSearchAllHint) + ")";
      nameOption = context.getString(ResourceIds.contactsSearchName) + " (" + context.getString(ResourceIds.contactsSearchNameHint) + ")";
      displayNameOption = context.getString(ResourceIds.contactsSearchDisplayName) + contactsSearchSummAll;
      displayNameAltOption = context.getString(ResourceIds.contactsSearchDisplayNameAlt) + contactsSearchSummAll;

      // A stored "display_name" or "display_name_alt" picks its matching label; any other value,
      // including empty, falls back to the name option.
      final String searchValue = settings.getContactsSearch();
      String contactsNameSearchString = nameOption;
      if ("display_name".equals(searchValue)) {
        contactsNameSearchString = displayNameOption;
      }
      if ("display_name_alt".equals(searchValue)) {
        contactsNameSearchString = displayNameAltOption;
      }
      this.summary = contactsNameSearchString;
    }

    public void show() {
      // labels and values are parallel arrays: labels[i] is the label shown for values[i], so
      // their order must stay in step.
      CharSequence[] labels = {nameOption, displayNameOption, displayNameAltOption};
      CharSequence[] values = {"", "display_name", "display_name_alt"};
      // The list dialog is built for the "contactsSearch" key with the mode title.
      DialogFacade.createListPreferenceDialog(context, "contactsSearch", context.getString(ResourceIds.contactsSearchTitle), labels, values, new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference pref, Object newValue) {
          // The choice is written directly and false is returned, so the framework does not store
          // it a second time; onChanged then lets the owner rebuild its summary.
          settings.putString("contactsSearch", newValue.toString());
          onChanged();
          return false;
        }
      });
    }

    /**
     * Called after every saved choice; PreferenceSetup's subclass reruns
     * addContactsSearchPreference.
     */
    abstract public void onChanged();
  }
}
