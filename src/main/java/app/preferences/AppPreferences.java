/*
 * Wraps the app's SharedPreferences-backed settings in typed getters and setters, turning stored
 * strings, ints and booleans into the values callers use. Boolean reads fall back to the
 * DEFAULT_BOOLEANS table. String reads through getStringValue fall back to a per-key default
 * written in code, and throw for keys that have none. Many flags come from comparing a stored
 * string with a literal, so an unexpected value simply makes every such comparison false. Some
 * writers keep related keys in step, such as the internal and external theme, or the three run
 * counters committed through one editor. Lists are stored as one string joined by "," or "~" and
 * split again on read.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import app.core.AppVersion;
import app.resources.ResourceIds;
import app.screens.ScreenGrid;
import app.theme.ThemeStore;
import app.util.NumberParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import name.welbeza.android.launcher.widget.BigImageButton;

public class AppPreferences extends BasePreferences {

    // Defaults for boolean preferences; keys not listed default to false.
    private static final Map<String, Boolean> DEFAULT_BOOLEANS;

    static {
        // Filled once when the class loads. A key listed here with false behaves the same as an
        // unlisted key, so only the true entries change what getBoolean returns.
        HashMap<String, Boolean> map = new HashMap<>();
        Boolean no = Boolean.FALSE;
        map.put("sosCallAutomatic", no);
        map.put("sosSmsAutomatic", no);
        Boolean yes = Boolean.TRUE;
        map.put("sosSmsGsmLocation", yes);
        map.put("sosSmsGsmLocationWhenFixDelay", no);
        map.put("applicationsRecentShow", yes);
        map.put("contactDetailSystem", no);
        map.put("contactDetailSystemEdit", no);
        map.put("contactDetailMore", no);
        map.put("contactShowSetStar", yes);
        map.put("contactShowAllItems", yes);
        map.put("contactDetailDelete", no);
        map.put("messageDetailDelete", no);
        map.put("messageDetailCallButtonShow", yes);
        map.put("messageDetailForwardButtonShow", yes);
        map.put("messageDetailReplyButtonShow", yes);
        map.put("messageDetailResendButtonShow", yes);
        map.put("messageDetailInfo", no);
        map.put("hapticFeedback", yes);
        map.put("preferencesMenuAddScreenEdit", yes);
        map.put("preferencesMenuAddSystemSettings", yes);
        map.put("preferencesMenuProtect", no);
        map.put("preferencesMenuProtectSystemSettingsMenu", no);
        map.put("contactShowPhoneOptionsTitle", no);
        map.put("applicationsTableShow", no);
        map.put("textSizeApplyToPreferences", yes);
        map.put("contactsShowWithPhoneOnly", yes);
        map.put("messagesDefaultAppAskWhenEnterMessages", yes);
        map.put("phoneDefaultAppAskWhenEnterPhone", yes);
        map.put("messagesThreadFix", no);
        map.put("messagesSmsReceiverOwnImplementation", no);
        map.put("messageWriteDefaultApplication", no);
        map.put("messageSendToastResultOkShow", yes);
        map.put("messageWriteToSystemApplication", no);
        map.put("messageWriteKeyboardFix", no);
        map.put("fullScreen", no);
        map.put("iconsBarShow", no);
        map.put("dialogCancelOnTouchOutside", yes);
        map.put("iconAlarmShow", yes);
        map.put("iconBatteryShow", yes);
        map.put("messageWriteStickyLayout", no);
        map.put("messageWriteSendButtonShowTop", no);
        map.put("messageDeleteAllMessagesButtonShow", no);
        map.put("applicationsSearchShow", yes);
        map.put("callLogDeleteSystem", no);
        map.put("fixIcons", no);
        map.put("fixTalkbackImageButton", no);
        map.put("fixSmsDoubleSend", no);
        map.put("talkbackWithoutProgramName", no);
        map.put("longPressSpeach", no);
        map.put("longPressPopup", no);
        map.put("messageSmsStore", yes);
        map.put("messageSmsNotification", yes);
        map.put("messageWriteRequestDelivery", yes);
        map.put("screensSwipe", no);
        map.put("contactsSearchShow", yes);
        map.put("contactsShowSurnameFirst", no);
        map.put("contactsShowSwitcherToFavourites", no);
        map.put("contactShowMessageInPopup", yes);
        map.put("contactDialInsteadShowPopup", no);
        map.put("dialerDialInsteadShowPopup", no);
        map.put("fixClearCacheOnHome", no);
        map.put("screensContainMenu", yes);
        map.put("screensWidgetButtonsClickable", yes);
        map.put("licenseIdsSent", no);
        map.put("applicationsSearchAnywhere", no);
        map.put("contactDetailEdit", yes);
        map.put("phoneShowAddContactButton", yes);
        map.put("phoneCallRingtoneOurSound", no);
        map.put("privacyPolicyAnalyticsSendData", yes);
        map.put("screensSetButtonDefaultLabel", no);
        map.put("screensButtonsLabelInverse", no);
        map.put("ecosystemPreferencesInListShow", no);
        map.put("startWithPreferencesInIntent", no);
        map.put("boughtForced", no);
        map.put("ecosystemPreferencesTransfer", yes);
        map.put("phoneCallControlVolumeButtons", no);
        map.put("phoneCallEndQuestion", yes);
        map.put("phoneStarredButtonShow", yes);
        map.put("phoneContactsButtonShow", yes);
        map.put("phoneDialerButtonShow", yes);
        map.put("phoneDeleteAllCallsButtonShow", no);
        map.put("phoneRecentCallsShow", yes);
        map.put("phoneMissedCallsShow", no);
        map.put("dialerPlayDtmf", no);
        map.put("messagesSimDialog", no);
        map.put("enableDisabledItems", no);
        map.put("screensBadgesFromNotifications", no);
        map.put("screensBadgesFromNotificationsGrantAsk", yes);
        map.put("screensEcosystemPrivileged", yes);
        map.put("dialerFieldFontSmaller", yes);
        map.put("dialerFieldLongPressClear", no);
        map.put("phoneCallConfirmActions", no);
        map.put("navigationBarBlack", no);
        map.put("phoneShowActiveCallButton", yes);
        map.put("callKeypadButtonShow", yes);
        map.put("callAudioRouteButtonShow", yes);
        map.put("callDurationButtonShow", yes);
        map.put("callHoldButtonShow", yes);
        map.put("callMuteButtonShow", yes);
        map.put("callSIMButtonShow", no);
        map.put("phoneCallCollapseButton", no);
        map.put("phoneCallRingingStartCallScreen", yes);
        map.put("messageSmsNotificationSystem", yes);
        map.put("messageSmsNotificationSystemDeleteSeen", no);
        map.put("messageSmsNotificationSystemFullScreen", no);
        map.put("phoneCallRingingDeleteSwipeRejectCall", no);
        map.put("phoneCallFilterOutgoingEmergencyApplyFilters", no);
        map.put("phoneCallFilterOutgoingBlockOtherApps", no);
        // Wrapped read-only, so code that reaches this shared static map cannot put into it and
        // change defaults for every instance.
        DEFAULT_BOOLEANS = Collections.unmodifiableMap(map);
    }

    public AppPreferences(Context context) {
        super(context);
    }

    public boolean isPhoneCallRingingStartCallScreen() {
        return getBoolean("phoneCallRingingStartCallScreen");
    }
    public boolean isPhoneCallAudioRouteDialog() {
        // Only the exact value "dialog" selects the dialog. With nothing stored, getStringValue
        // supplies "stepper", so this is false by default.
        return "dialog".equals(this.getStringValue("phoneCallAudioRouteButton"));}
    public String getDialerEmergencyNumberAction() {
        return this.getStringValue("dialerEmergencyNumberAction");}
    public String getScreensSwipeType() {
        return this.getString("screensSwipeType");}
    public boolean isPreferencesMenuProtect() {
        return this.getBoolean("preferencesMenuProtect");}
    /**
     * Counts under a key that includes the current version code, so this is true until
     * incrementRunCount first runs under that code, and true again after the version code changes.
     */
    public boolean isRunCountOfVersionZero() {
        return 0 == this.getRunCountOfVersion();}
    /**
     * Reads the total "runCount", which incrementRunCount raises but no version change resets, so
     * this is true only before the very first increment.
     */
    public boolean isFirstRun() {
        return 0 == this.getRunCount();}
    public boolean isEnableDisabledItems() {
        return this.getBoolean("enableDisabledItems");}
    public boolean isPhoneCallFilterIncomingReject() {
        // The default for "phoneCallFilterIncomingSpamAction" is "none", so this and
        // isPhoneCallFilterIncomingInfo are both false until "reject" or "info" is stored.
        return "reject".equals(this.getStringValue("phoneCallFilterIncomingSpamAction"));}
    public boolean isPhoneCallFilterOutgoingBlockOtherApps() {
        return this.getBoolean("phoneCallFilterOutgoingBlockOtherApps");}
    public boolean isPhoneCallFilterIncomingBlockActive() {
        return this.getBoolean("phoneCallFilterIncomingBlockActive");}
    public boolean isBoughtForced() {
        return this.getBoolean("boughtForced");}
    public boolean isPhoneCallFilterOutgoingEmergencyApplyFilters() {
        return this.getBoolean("phoneCallFilterOutgoingEmergencyApplyFilters");}
    public boolean isIconSignalPhone() {
        // getStringValue defaults "iconSignalType" to "phone", so this is true when nothing is
        // stored, and isIconSignalWifi is false.
        return "phone".equals(this.getStringValue("iconSignalType"));}
    public boolean isCallLogDeleteSystem() {
        return this.getBoolean("callLogDeleteSystem");}
    public boolean isDialogCancelOnTouchOutside() {
        return this.getBoolean("dialogCancelOnTouchOutside");}
    public boolean isPreferencesMenuProtectSystemSettingsMenu() {
        return this.getBoolean("preferencesMenuProtectSystemSettingsMenu");}
    public int getSafeBorders() {
        return this.getInt("safeBorders", 0);}
    public boolean isTextSizeApplyToPreferences() {
        return this.getBoolean("textSizeApplyToPreferences");}
    public String getBoughtMerged() {
        return this.getString("boughtMerged");}
    public String getPhoneCallFilterIncomingBlockDatabase() {
        return this.getStringValue("phoneCallFilterIncomingBlockDatabase");}
    /**
     * Returns the value held before the call, then stores true. The first call for a key returns
     * false and each later call returns true, which lets a caller run something once. The write
     * happens even when the value is already true.
     */
    public boolean getAndMarkFlag(String key) {
        boolean value = getBoolean(key, false);
        putBoolean(key, true);
        return value;
    }
    public int getTextSize() {
        // The default 30 falls in the band isTextSizeSmall accepts, so a fresh install counts as
        // small text.
        return this.getInt("textSize", 30);}
    public boolean isPhoneCallControlVolumeButtons() {
        return this.getBoolean("phoneCallControlVolumeButtons");}
    public String getThemeExternal() {
        return this.getStringValue("themeExternal");}
    public String getPhoneCallFilterOutgoingBlockDatabase() {
        return this.getStringValue("phoneCallFilterOutgoingBlockDatabase");}
    /**
     * A null Uri is stored as the word "silent", which getMessageSmsNotificationSystemRingTone
     * turns back into null. Any other Uri is stored in its string form.
     */
    public void setMessageSmsNotificationSystemRingTone(Uri value) {
        String tone = "silent";
        if(value != null){
            tone = value.toString();}
        this.putString("messageSmsNotificationSystemRingTone", tone);}
    public String getLanguage() {
        String result = this.getString("language");
        // A stored "sr_SC" is rewritten to "sr_CS" in storage before it is returned, so later
        // reads get "sr_CS" without passing through this branch.
        if("sr_SC".equals(result)){
            result = "sr_CS";
            this.setLanguage("sr_CS");}
        return result;
    }
    public String getPreferencesMenuPassword() {
        return this.getString("preferencesMenuPassword");}
    public String getPhoneCallFilterOutgoingNumberCountryPrefix() {
        return this.getString("phoneCallFilterOutgoingNumberCountryPrefix");}
    public void setPhoneCallFilterOutgoingNumberCountryPrefix(String value) {
        this.putString("phoneCallFilterOutgoingNumberCountryPrefix", value);}
    public String getCallLogGroup() {
        return this.getString("callLogGroup");}
    public String getContactsSearch() {
        return this.getStringValue("contactsSearch");}
    public String getPhoneCallFilterOutgoingNumberRegionalPrefix() {
        return this.getString("phoneCallFilterOutgoingNumberRegionalPrefix");}
    public void setPhoneCallFilterOutgoingNumberRegionalPrefix(String value) {
        this.putString("phoneCallFilterOutgoingNumberRegionalPrefix", value);}
    public String getPhoneCallFilterOutgoingBlockedAction() {
        return this.getStringValue("phoneCallFilterOutgoingBlockedAction");}
    public boolean isNavigationBarBlack() {
        return this.getBoolean("navigationBarBlack");}
    /**
     * -1 is returned when nothing is stored; getStringValue reuses this getter, so its string
     * default for "screenOrientation" is "-1".
     */
    public int getScreenOrientation() { return this.getInt("screenOrientation", -1);}
    public boolean isTalkbackWithoutProgramName() { return this.getBoolean("talkbackWithoutProgramName");}
    public boolean isApplicationsSearchAnywhere() { return this.getBoolean("applicationsSearchAnywhere");}
    public int getPhoneCallAudioRoute() { return this.getInt("phoneCallAudioRoute", 0);}
    public String getBoughtMergedInherited() {  return this.getString("boughtMergedInherited");    }
    /**
     * Uses a substring test on the "control" value, as isControlShort does. A value containing
     * both words makes both true. With nothing stored, the default "short" makes only
     * isControlShort true.
     */
    public boolean isControlLong() {return this.getControlMode().contains("long");}

    public boolean isControlShort() {return this.getControlMode().contains("short");}
    private String getControlMode() {return this.getStringValue("control");}
    public boolean isScreensWidgetButtonsClickable() {return this.getBoolean("screensWidgetButtonsClickable");}
    public boolean isContactShowAllItems() {return this.getBoolean("contactShowAllItems");}
    public int getMessageSmsNotificationSystemPriority() {return this.getInt("messageSmsNotificationSystemPriority", 0);}
    public boolean isStartWithPreferencesInIntent() {return this.getBoolean("startWithPreferencesInIntent");}
    public boolean isPhoneShowActiveCallButton() {return this.getBoolean("phoneShowActiveCallButton");}
    /**
     * An empty value and "default" both map to the system default notification sound, "silent"
     * maps to null, and anything else is parsed as a Uri. A null result can also mean the default
     * could not be read, because getDefaultRingtoneUri returns null on a SecurityException.
     */
    public Uri getMessageSmsNotificationSystemRingTone() {
        String ringTone = this.getRawString("messageSmsNotificationSystemRingTone");
        if(TextUtils.isEmpty(ringTone)){
            return this.getDefaultRingtoneUri();
        }else if(ringTone.equals("default")){
            return this.getDefaultRingtoneUri();
        }else if(ringTone.equals("silent")){
            return null;}
        return Uri.parse(ringTone);
    }
    /**
     * Medium is 45 to 59. Small is at most 30 and large is 60 and up, so sizes 31 to 44 match none
     * of the three checks. For example, 50 is medium and 40 is none.
     */
    public boolean isTextSizeMedium() {
        int textSize = this.getTextSize();
        return 45 <= textSize && 60 > textSize;}
    public boolean isContactDetailDelete() {return this.getBoolean("contactDetailDelete");}
    public boolean isPhoneShowAddContactButton() {return this.getBoolean("phoneShowAddContactButton");    }
    public int getMessageSmsNotificationRepeatDuration() {return this.getInt("messageSmsNotificationRepeatDuration", 0);}
    public boolean isTextSizeLarge() {return 60 <= this.getTextSize();}
    public boolean isMessageDetailDelete() {return this.getBoolean("messageDetailDelete");}
    public boolean isApplicationsSearchShow() {return this.getBoolean("applicationsSearchShow");}
    public String getMessagesFilterIncomingBlockDatabase() {
        return this.getStringValue("messagesFilterIncomingBlockDatabase");}
    public boolean isTextSizeSmall() {
        return 30 >= this.getTextSize();}
    public boolean isContactDialInsteadShowPopup() {return this.getBoolean("contactDialInsteadShowPopup");}
    public boolean isCallAudioRouteButtonShow() {return this.getBoolean("callAudioRouteButtonShow");}
    public boolean isContactShowSetStar() {return this.getBoolean("contactShowSetStar");}
    public String[] getMessagesFilterIncomingBlockList() {return this.getStringArray("messagesFilterIncomingBlockList");}
    /**
     * True for any non-empty external theme name. The default from getStringValue is "", so this
     * is false until setThemeAndExternal stores a name.
     */
    public boolean hasThemeExternal() {return !TextUtils.isEmpty(this.getThemeExternal());}
    public boolean isDialerDialInsteadShowPopup() {return this.getBoolean("dialerDialInsteadShowPopup");}
    public boolean isMessageSendToastResultOkShow() {return this.getBoolean("messageSendToastResultOkShow");}
    public boolean isCallDurationButtonShow() {return this.getBoolean("callDurationButtonShow");}
    /**
     * Also true while an external theme is set, because getTheme reports 0 in that case.
     */
    public boolean isThemeDefault() {return 0 == this.getTheme();}
    /**
     * isEmergencyCall, isDefaultDialer and isDialerApp each test one value of
     * "dialerEmergencyNumberAction". Its default "call" makes only isEmergencyCall true.
     */
    public boolean isEmergencyCall() {return "call".equals(this.getDialerEmergencyNumberAction());}
    public int getSmsSent() {return this.getStoredInt("smsSent", 0);}
    public boolean isCallHoldButtonShow() { return this.getBoolean("callHoldButtonShow"); }
    public String[] getPhoneCallFilterIncomingAcceptImmediatelyList() {return this.getStringArray("phoneCallFilterIncomingAcceptImmediatelyList");}
    public boolean isDefaultDialer() {return "defaultDialer".equals(this.getDialerEmergencyNumberAction());}
    public boolean isCallKeypadButtonShow() {return this.getBoolean("callKeypadButtonShow");    }
    public boolean isDialerApp() {return "dialer".equals(this.getDialerEmergencyNumberAction());}
    public boolean isCallMuteButtonShow() {return this.getBoolean("callMuteButtonShow");    }
    public String[] getPhoneCallFilterIncomingBlockList() {return this.getStringArray("phoneCallFilterIncomingBlockList");}
    public boolean isDialerFieldFontSmaller() {return this.getBoolean("dialerFieldFontSmaller");}
    public String getSosSmsText() {return this.getStringValue("sosSmsText");}
    public boolean isPhoneCallFilterIncomingInfo() {return "info".equals(this.getStringValue("phoneCallFilterIncomingSpamAction"));}
    public boolean isDialerFieldLongPressClear() {return this.getBoolean("dialerFieldLongPressClear");}
    public String[] getPhoneCallFilterOutgoingBlockList() {return this.getStringArray("phoneCallFilterOutgoingBlockList");}
    public boolean isPhoneContactsButtonShow() {return this.getBoolean("phoneContactsButtonShow");}
    public boolean isPhoneDialerButtonShow() {return this.getBoolean("phoneDialerButtonShow");}
    /**
     * Stored values carry a percent sign. For example, "120%" is stripped to "120" and parsed to
     * 120, and the default "100%" gives 100. 100 is passed to NumberParser.parseInt as its second
     * argument.
     */
    public int getScreensButtonsTextSize() {return NumberParser.parseInt(this.getString("screensButtonsTextSize").replace("%", ""), 100);}
    public boolean isPhoneDeleteAllCallsButtonShow() {return this.getBoolean("phoneDeleteAllCallsButtonShow");}
    public boolean isPhoneMissedCallsShow() {return this.getBoolean("phoneMissedCallsShow");}
    public boolean isScreensContainMenu() {return this.getBoolean("screensContainMenu");}
    public boolean isScreensEcosystemPrivileged() { return this.getBoolean("screensEcosystemPrivileged");    }

    public boolean isApplicationsRecentShow() { return this.getBoolean("applicationsRecentShow"); }
    public boolean isPreferencesMenuAddSystemSettings() {return this.getBoolean("preferencesMenuAddSystemSettings");}
    public int getRunCountOfVersion() { return this.getStoredInt(this.getRunCountKey(), 0); }
    /**
     * Builds one counter key per version code, for example "runCountOf42" for version code 42, so
     * each installed version counts its own runs beside the total.
     */
    private String getRunCountKey() {return "runCountOf" + AppVersion.getVersionCode(this.context);}
    public boolean isContactDetailEdit() {return this.getBoolean("contactDetailEdit");}
    /**
     * Compares the stored position with "bottom", and isApplicationsShowOnTop compares it with
     * "top". Any other value makes both false.
     */
    public boolean isApplicationsShowOnBottom() {        return this.getApplicationsShowOn().equals("bottom");    }
    public boolean isApplicationsShowOnTop() { return this.getApplicationsShowOn().equals("top");    }
    private String getApplicationsShowOn() { return this.getString("applicationsPreferencesShowOn");}
    public boolean isFullScreen() { return this.getBoolean("fullScreen"); }
    public boolean isHapticFeedback() {return this.getBoolean("hapticFeedback");}
    public boolean isDialerPlayDtmf() {return this.getBoolean("dialerPlayDtmf");    }
    public boolean isEcosystemPreferencesInListShow() {return this.getBoolean("ecosystemPreferencesInListShow");    }
    /**
     * False only when the app was started to open preferences from an intent and the ecosystem
     * list flag is off. Both flags default to false, which makes this true.
     */
    public boolean isPreferencesListVisible() {        return this.isNotStartWithPreferencesInIntent() || this.isEcosystemPreferencesInListShow();    }
    public boolean isEcosystemPreferencesTransfer() {return this.getBoolean("ecosystemPreferencesTransfer");    }
    public boolean isPreferencesMenuAddScreenEdit() { return this.getBoolean("preferencesMenuAddScreenEdit");    }
    /**
     * Same mapping as getMessageSmsNotificationSystemRingTone, but for the separate key
     * "messageSmsNotificationRingTone", which setMessageSmsNotificationRingTone writes with the
     * same "silent" rule.
     */
    public Uri getMessageSmsNotificationRingTone() {
        String ringTone = this.getRawString("messageSmsNotificationRingTone");
        if(TextUtils.isEmpty(ringTone)){
            return this.getDefaultRingtoneUri();
        }else if(ringTone.equals("default")){
            return this.getDefaultRingtoneUri();
        }else if(ringTone.equals("silent")){
            return null;}
        return Uri.parse(ringTone);
    }

    public boolean isCallSimButtonShow() {return this.getBoolean("callSIMButtonShow");}
    public boolean isPhoneStarredButtonShow() {return this.getBoolean("phoneStarredButtonShow");    }
    public boolean isMessageDetailCallButtonShow() {return this.getBoolean("messageDetailCallButtonShow");    }
    public boolean isMessageSmsNotificationSystemDeleteSeen() { return this.getBoolean("messageSmsNotificationSystemDeleteSeen");    }
    public boolean isMessageWriteRequestDelivery() {return this.getBoolean("messageWriteRequestDelivery");}
    public boolean isMessageDetailForwardButtonShow() {return this.getBoolean("messageDetailForwardButtonShow");}
    public boolean isMessageDetailReplyButtonShow() {return this.getBoolean("messageDetailReplyButtonShow");}
    public boolean isMessageDetailResendButtonShow() {return this.getBoolean("messageDetailResendButtonShow");}
    public boolean isMessageDetailInfo() {return this.getBoolean("messageDetailInfo");}
    public boolean isMessageDeleteAllMessagesButtonShow() {return this.getBoolean("messageDeleteAllMessagesButtonShow");    }
    public boolean isIconBatteryShow() { return this.getBoolean("iconBatteryShow");    }
    public boolean isIconAlarmShow() {return this.getBoolean("iconAlarmShow");    }
    public boolean isContactShowMessageInPopup() {return this.getBoolean("contactShowMessageInPopup");    }
    public boolean isContactDetailSystem() {return this.getBoolean("contactDetailSystem");    }
    public boolean isContactDetailSystemEdit() {return this.getBoolean("contactDetailSystemEdit");    }
    public boolean isContactDetailMore() {return this.getBoolean("contactDetailMore");    }
    public boolean isScreensBadgesFromNotificationsGrantAsk() {return this.getBoolean("screensBadgesFromNotificationsGrantAsk");    }
    public void setBadgesFromNotificationsGrantAsk(boolean value) {this.putBoolean("screensBadgesFromNotificationsGrantAsk", value);    }
    public boolean isScreensSwipe() {return this.getBoolean("screensSwipe");    }
    public boolean isScreensSetButtonDefaultLabel() {return this.getBoolean("screensSetButtonDefaultLabel");    }
    public boolean isScreensButtonsLabelInverse() {return this.getBoolean("screensButtonsLabelInverse");    }
    public boolean isContactsSearchShow() {return this.getBoolean("contactsSearchShow");    }
    public boolean isContactsSwitcherToFavourites() {return this.getBoolean("contactsShowSwitcherToFavourites");    }
    public boolean isContactsShowWithPhoneOnly() {return this.getBoolean("contactsShowWithPhoneOnly");    }
    public boolean isContactsShowSurnameFirst() {return this.getBoolean("contactsShowSurnameFirst");    }
    /**
     * Defaults to 5, the same figure getStringValue returns as the string default for
     * "applicationsRecentCount".
     */
    public int getApplicationsRecentCount() {return this.getInt("applicationsRecentCount", 5);    }
    public boolean isLongPressSpeach() {return this.getBoolean("longPressSpeach");    }
    public boolean isLongPressPopup() {return this.getBoolean("longPressPopup");    }
    /**
     * The three setters store "30", "45" and "60". Each value falls in the band checked by
     * isTextSizeSmall, isTextSizeMedium and isTextSizeLarge, so a value set here always matches
     * exactly one of them.
     */
    public void setTextSizeSmall() {this.putString("textSize", String.valueOf(30)); }
    public void setTextSizeMedium() {this.putString("textSize", String.valueOf(45)); }
    public void setTextSizeLarge() {this.putString("textSize", String.valueOf(60));}
    public void setApplicationsShowOn(String value) {        this.putString("applicationsPreferencesShowOn", value);    }
    public boolean isMessagesDefaultAppAskWhenEnterMessages() {
        // When AppVersion reports default messaging as forced, the prompt is never asked for,
        // whatever is stored.
        if(AppVersion.getInstance().isDefaultMessagingForced()) {return false;}
        return this.getBoolean("messagesDefaultAppAskWhenEnterMessages");}
    public boolean isPhoneDefaultAppAskWhenEnterPhone() {return this.getBoolean("phoneDefaultAppAskWhenEnterPhone");    }
    public boolean isMessageSmsNotification() {return this.getBoolean("messageSmsNotification");    }
    public int getMessageSmsNotificationVibrationDuration() {return this.getInt("messageSmsNotificationVibrationDuration", 1000);    }
    /**
     * Only option 0 counts as default, while isPhoneCallRingingNotificationBasic accepts both 0
     * and 1.
     */
    public boolean isPhoneCallRingingNotificationDefault() {return this.getPreferencesPhoneCallRingingNotificationOptions() == 0;    }
    public int getPreferencesPhoneCallRingingNotificationOptions() {return this.getInt("preferencesPhoneCallRingingNotificationOptions", 0);    }
    public int getApplicationsDpi() {return this.getInt("applicationsDpi", 0); }
    public boolean isMessageSmsNotificationSystem() {return this.getBoolean("messageSmsNotificationSystem");    }
    /**
     * True if either the boolean flag is set or the position value is "sticky". The position
     * defaults to "bottom" and the flag to false, so this and isMessageWriteSendButtonOnTop are
     * false on a fresh install.
     */
    public boolean isMessageWriteStickyLayout() {return this.getBoolean("messageWriteStickyLayout") || this.getString("messageWriteSendButtonShowPosition").equals("sticky");}
    public boolean isMessageWriteSendButtonOnTop() {return this.getBoolean("messageWriteSendButtonShowTop") || this.getString("messageWriteSendButtonShowPosition").equals("top");    }
    public boolean isMessageWriteDefaultApplication() {
        // Forced default messaging makes this true regardless of the stored flag, the mirror of
        // isMessagesDefaultAppAskWhenEnterMessages returning false.
        if(AppVersion.getInstance().isDefaultMessagingForced()){ return true;}
        return this.getBoolean("messageWriteDefaultApplication");}
    public boolean isMessageWriteToSystemApplication() {return this.getBoolean("messageWriteToSystemApplication");    }
    public boolean isSosCallAutomatic() {return this.getBoolean("sosCallAutomatic");    }
    public boolean isSosSmsAutomatic() {return this.getBoolean("sosSmsAutomatic");    }
    public boolean isSosSmsGsmLocation() {return this.getBoolean("sosSmsGsmLocation");}
    public boolean isSosSmsGsmLocationWhenFixDelay() {return this.getBoolean("sosSmsGsmLocationWhenFixDelay");    }
    /**
     * Reads through getStoredInt with 0 as the fallback, adds one and writes back, so the first
     * call stores 1.
     */
    public void incrementSmsSent() { this.setSmsSent(this.getSmsSent() + 1);    }
    public boolean isMessagesSimDialog() {return this.getBoolean("messagesSimDialog");    }
    private void setTheme(String theme) { this.putString("theme", theme); }
    private void setThemeExternal(String theme) {        this.putString("themeExternal", theme);    }
    public boolean isPhoneCallConfirmActions() {return this.getBoolean("phoneCallConfirmActions");    }
    public boolean isPhoneCallCollapseButton() {return this.getBoolean("phoneCallCollapseButton");    }
    public boolean isPhoneCallRingingNotificationBasic() {
        // Option 0 and option 1 both count as basic, so the default 0 reports as default and basic
        // at once.
        if(0 == this.getPreferencesPhoneCallRingingNotificationOptions()) {return true;}
        return 1 == this.getPreferencesPhoneCallRingingNotificationOptions();    }
    public boolean isMessageSmsNotificationSystemFullScreen() {return this.getBoolean("messageSmsNotificationSystemFullScreen");    }
    public int getPhoneCallEmptyRowsOnTopCount() { return this.getInt("phoneCallEmptyRowsOnTopCount", 0);}
    public int getPhoneCallPhotoRowsCount() {return this.getInt("phoneCallPhotoRowsCount", 0);    }
    /**
     * A non-empty external theme overrides the stored int and yields 0, whatever "theme" holds.
     */
    public int getTheme() { return this.hasThemeExternal() ? 0 : this.getInt("theme", 0);    }
    private Uri getDefaultRingtoneUri() {
        Uri defaultRingtoneUri = null;
        // Asks the system for the notification-type default. A SecurityException is swallowed, and
        // the method then returns null.
        try{
            defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        }catch(SecurityException e){
        }
        return defaultRingtoneUri;    }
    /**
     * Reads the current counts first, then writes three values into one editor and saves them with
     * commit, so they are written together and synchronously. For example, runCount 4 and a
     * per-version count of 0 become 5 and 1, and lastUsedVersion gets the current version code.
     */
    public void incrementRunCount() {
        SharedPreferences.Editor editor = preferences().edit();
        editor.putInt("runCount", this.getRunCount() + 1);
        editor.putInt("lastUsedVersion", AppVersion.getVersionCode(this.context));
        editor.putInt(this.getRunCountKey(), this.getRunCountOfVersion() + 1);
        editor.commit();    }
    private void setSmsSent(int value) {this.putInt("smsSent", value);    }
    public void setLanguage(String language) {this.putString("language", language);    }
    /**
     * An empty external name clears the external theme, stores the internal theme and applies it.
     * A non-empty name stores and applies only the external theme and leaves "theme" untouched,
     * and getTheme then hides it by returning 0.
     */
    public void setThemeAndExternal(String external, String theme) {
        if(TextUtils.isEmpty(external)){
            this.setThemeExternal("");
            this.setTheme(theme);
            new ThemeStore(this.context).applyTheme(theme);
        }else{
            this.setThemeExternal(external);
            new ThemeStore(this.context).applyTheme(external);}    }
    public void setCallLogDeleteSystem(boolean value) {this.putBoolean("callLogDeleteSystem", value);    }
    void setBoughtMergedInherited(String boughtMergedInherited) {this.putString("boughtMergedInherited", boughtMergedInherited);    }
    public void setCommaList(String key, List<String> values) {
        // "".split(",") yields [""], so a list read back from an empty value holds one empty
        // string, and this call drops it before joining. Only the first "" is removed, and the
        // caller's list is changed, so the list must allow removal, as getCommaList's does.
        values.remove("");
        this.putString(key, String.join(",", values));}
    public boolean isNotStartWithPreferencesInIntent() {return ! this.isStartWithPreferencesInIntent();    }
    public boolean isFixIcons() {return this.getBoolean("fixIcons");    }
    public boolean isFixClearCacheOnHome() { return this.getBoolean("fixClearCacheOnHome");    }
    public boolean isMessagesThreadFix() { return this.getBoolean("messagesThreadFix"); }
    public int getMessagesThreadFixMessagesCount() {return this.getInt("messagesThreadFixMessagesCount", 0); }
    public boolean isFixTalkbackImageButton() {return this.getBoolean("fixTalkbackImageButton");    }

    public List<String> getCommaList(String key) {
        // A copy of Arrays.asList's fixed-size list, so add and remove work. An empty stored value
        // gives [""], not an empty list.
        return new ArrayList<String>(Arrays.asList(new AppPreferences(this.context).getStringValue(key).split(",")));}
    public boolean isPhoneCallRingingDeleteSwipeRejectCall() {return this.getBoolean("phoneCallRingingDeleteSwipeRejectCall");    }
    // Always disabled.
    public boolean isExperimentalFeatureEnabled() {return false;    }
    public boolean isPhoneCallRingtoneOurSound() {return this.getBoolean("phoneCallRingtoneOurSound");    }
    /**
     * With nothing stored, getStringValue joins "*", "+" and "#" with commas, and getCommaList
     * splits that back into three entries.
     */
    public List<String> getDialerSymbols() {return this.getCommaList("dialerSymbols");    }
    public boolean isIconSignalWifi() {
        // Compared against the same "iconSignalType" value as isIconSignalPhone, so at most one of
        // the two is true.
        return "wifi".equals(this.getStringValue("iconSignalType"));}
    // Values are stored as a single string separated by "~".
    public String[] getStringArray(String key) {
        String value = this.getString(key);
        // TextUtils.isEmpty also accepts null, so a missing or empty value gives an empty array
        // rather than [""]. For example, "a~b" gives ["a", "b"].
        return TextUtils.isEmpty(value) ? new String[0] : value.split("~");}
    public Uri getMessageNewDraftUri() {return this.getUri("messageNewDraftUri");    }
    public void setContactDetailDelete(boolean value) {this.putBoolean("contactDetailDelete", value);    }
    public void setMessageDetailDelete(boolean value) {this.putBoolean("messageDetailDelete", value);    }
    public void setBoughtForced() {this.putBoolean("boughtForced", true);    }
    public void setMessageNewDraftUri(Uri uri) {this.putUri("messageNewDraftUri", uri);    }
    public int getRunCount() {return this.getStoredInt("runCount", 0);    }
    /**
     * Writes the form getStringArray reads. An item containing "~" would come back split in two.
     * An empty list stores "", which reads back as an empty array.
     */
    public void setTildeList(String key, List<String> values) {
        this.putString(key, String.join("~", values));}
    public void setPreferencesMenuPassword(String password) {this.putString("preferencesMenuPassword", password);    }
    public void setMessageSmsNotificationRingTone(Uri value) {
        // Same "silent" rule as setMessageSmsNotificationSystemRingTone, for the key that
        // getMessageSmsNotificationRingTone reads.
        this.putString("messageSmsNotificationRingTone", value == null ? "silent" : value.toString());}
    public int getScreensButtonsIconSize() {
        int size = this.getInt("screensButtonsIconSize", 320);
        // Sizes outside 1 to 1000 are replaced with 320. For example, 0 or 1500 give 320, and 640
        // is kept.
        return size >= 1 && size <= 1000 ? size : 320;}
    /**
     * True by default, because "iconSignalType" defaults to "phone". Only a stored value other
     * than "phone" or "wifi" turns it off.
     */
    public boolean isIconSignalShow() {return this.isIconSignalPhone() || this.isIconSignalWifi();    }
    public boolean isPhoneRecentCallsShow() {return this.getBoolean("phoneRecentCallsShow");    }
    public BigImageButton.Style.TextPosition getScreensButtonsTextPosition() {
        // Only "top" and "center" are recognised. Every other value, including the default
        // "bottom", gives BOTTOM.
        String position = this.getString("screensButtonsTextPosition");
        if("top".equals(position)){
            return BigImageButton.Style.TextPosition.TOP;}
        if("center".equals(position)){
            return BigImageButton.Style.TextPosition.CENTER;}
        return BigImageButton.Style.TextPosition.BOTTOM;}
    public void setStartWithPreferencesInIntent(boolean value) {this.putBoolean("startWithPreferencesInIntent", value);    }
    public String getSosCallPhone() {return this.getStringValue("sosCallPhone");    }
    /**
     * Math.abs turns a negative stored wait such as -20 into 20. getSosSmsWait does the same, and
     * both default to 30.
     */
    public int getSosCallWait() {return Math.abs(this.getInt("sosCallWait", 30));    }
    // Appends the id to the comma separated list unless it is already there.
    public void addBoughtMerged(String id) {
        String merged = this.getBoughtMerged();
        // Worked through: an empty list plus "a" stores "a", adding "b" stores "a,b", and adding
        // "a" again leaves "a,b" unchanged.
        this.putString("boughtMerged",
                !merged.contains(id) ? merged + (TextUtils.isEmpty(merged) ? "" : ",") + id : merged);}
    public String getSosSmsPhone() {return this.getStringValue("sosSmsPhone");    }
    public void clearBoughtMerged() {this.putString("boughtMerged", null);    }
    public int getSosSmsWait() {return Math.abs(this.getInt("sosSmsWait", 30));    }
    public boolean isPhoneCallEndQuestion() {return this.getBoolean("phoneCallEndQuestion");    }
    /**
     * With nothing stored, the default "6" gives a one-element list ["6"].
     */
    public List<String> getCallLogHideTypes() {return this.getCommaList("callLogHideTypes");    }
    /**
     * "agree" and "disagree" are the only answers. With any other value or none, both this and
     * isDisclaimerDisagreed are false, which marks the disclaimer as unanswered.
     */
    public boolean isDisclaimerAgreed() {return "agree".equals(this.getString("disclaimer"));    }
    public boolean isDisclaimerDisagreed() {return "disagree".equals(this.getString("disclaimer"));    }
    public boolean getBoolean(String key) {
        // Looks up the table default and passes it to the two-argument getBoolean, falling back to
        // false for unlisted keys. For example, an unset "hapticFeedback" reads true and an unset
        // "fullScreen" reads false.
        Boolean value = DEFAULT_BOOLEANS.get(key);
        return this.getBoolean(key, value == null ? Boolean.FALSE : value);}
    // Returns the stored value, or the built-in default for keys without one.
    public String getStringValue(String key) {
        // A stored value takes precedence over every default below, whatever it holds.
        if(this.hasKey(key)){
            return this.getRawString(key);}
        // Several branches use String.matches, which tests the key as a regular expression against
        // the whole string. For these plain names it acts like equals.
        if(key.matches("iconSignalType")){
            return "phone";}
        if(key.equals("screenOrientation")){
            // Numeric keys reuse their int getters, so the string default and the int default come
            // from the same number. For example, "textSize" gives "30".
            return String.valueOf(this.getScreenOrientation());}
        if(key.equals("safeBorders")){
            return String.valueOf(this.getSafeBorders());}
        if(key.equals("textSize")){
            return String.valueOf(this.getTextSize());}
        if(key.equals("messageSmsNotificationVibrationDuration")){
            return String.valueOf(this.getMessageSmsNotificationVibrationDuration());}
        if(key.equals("messageSmsNotificationRepeatDuration")){
            return String.valueOf(this.getMessageSmsNotificationRepeatDuration());}
        if(key.equals("language")){
            return this.getLanguage();}
        if(key.equals("applicationsPreferencesShowOn")){
            return this.getApplicationsShowOn();}
        if(key.equals("screensSwipeType")){
            return "home to right";}
        if(key.equals("sosSmsPhone")){
            return "";}
        if(key.equals("sosSmsText")){
            // The SMS text default is read from a string resource through the Context, so it
            // follows the resources selected for the device.
            return this.context.getString(ResourceIds.sosSmsTextDefault);}
        if(key.equals("sosSmsWait")){
            return "30";}
        if(key.equals("sosCallPhone")){
            return "";}
        if(key.equals("sosCallWait")){
            return "30";}
        if(key.equals("applicationsRecentCount")){
            return "5";}
        if(key.equals("applicationsDpi")){
            return "0";}
        if(key.equals("messagesThreadFixMessagesCount")){
            return "0";}
        if(key.equals("phoneCallAudioRoute")){
            return "0";}
        if(key.equals("dialerEmergencyNumberAction")){
            return "call";}
        if(key.equals("dialerSymbols")){
            // Joined with commas so getCommaList and getDialerSymbols can split it into the three
            // symbols.
            return PreferenceStrings.join(",", new CharSequence[]{"*", "+", "#"});}
        if(key.equals("phoneCallEmptyRowsOnTopCount")){
            return "0";}
        if(key.equals("phoneCallPhotoRowsCount")){
            return "0";}
        if(key.equals("callLogHideTypes")){
            return "6";}
        if(key.equals("callLogGroup")){
            return "";}
        if(key.equals("control")){
            return "short";}
        if(key.equals("messageSmsNotificationSystemPriority")){
            return "0";}
        // The pattern is built by passing the regex \\d+ to ScreenPreferences.getScreenKey, so
        // this one branch serves every key the pattern matches and gives each the grid from
        // ScreenGrid.getDefault("2x4").
        if(key.matches(ScreenPreferences.getScreenKey("\\d+"))){
            return ScreenGrid.getDefault("2x4");}
        if(key.matches("preferencesPhoneCallRingingNotificationOptions")){
            return "0";}
        if(key.matches("messageWriteSendButtonShowPosition")){
            return "bottom";}
        if(key.matches("screensButtonsTextSize")){
            return "100%";}
        if(key.matches("screensButtonsTextPosition")){
            return "bottom";}
        if(key.matches("contactsSearch")){
            return "";}
        if(key.matches("theme")){
            return "";}
        if(key.matches("themeExternal")){
            return "";}
        if(key.equals("messagesFilterIncomingBlockDatabase")){
            return "none";}
        if(key.equals("phoneCallFilterIncomingSpamAction")){
            return "none";}
        if(key.equals("phoneCallFilterIncomingBlockDatabase")){
            return "none";}
        if(key.equals("phoneCallFilterOutgoingBlockDatabase")){
            return "none";}
        if(key.equals("phoneCallFilterOutgoingBlockedAction")){
            return "none";}
        // Any key not handled above, other than "phoneCallAudioRouteButton", throws
        // IllegalStateException. A new string preference read through here therefore needs its own
        // branch unless a value is always stored first. "phoneCallAudioRouteButton" defaults to
        // "stepper".
        if(!key.matches("phoneCallAudioRouteButton")){
            throw new IllegalStateException("No default preference set");}
        return "stepper";
    }
}
