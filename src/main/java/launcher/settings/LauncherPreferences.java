/*
 * Wraps the launcher's key-value preference store with typed accessors. Boolean flags are read
 * through getBoolean(String), which falls back to the static defaults table. String and numeric
 * settings go through getPreferenceString or the inherited getters, and getPreferenceString
 * supplies a hard-coded default for each known key that is not stored. Lists are packed into one
 * "~"-joined string and unpacked by getStringArray. A few methods do more than read: getLanguage
 * rewrites one language code in place, applyTheme stores the choice and then hands the package to
 * ThemeUpdater, and incrementRunCount updates the global and per-version run counters in one
 * commit.
 */
package launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources.ResourceIds;
import core.AppInfo;
import theme.ThemeUpdater;
import grid.GridSizeProvider;
import util.IntParser;
import name.welbeza.android.launcher.widget.BigImageButton;

/**
 * Every setting lives in the inherited store under a string key, and the literal key strings here
 * are the storage names. Renaming a key, including the existing spelling "longPressSpeach" read by
 * isLongPressSpeech, makes values stored under the old name unreachable.
 */
public class LauncherPreferences extends BasePreferences {
    /**
     * Maps each boolean key to the value getBoolean(String) returns when nothing is stored. It is
     * built once in the static block and wrapped read-only. Declared as a raw Map, hence the
     * Boolean cast in getBoolean.
     */
    private static final Map defaults;

    static {
        // Filled in a plain HashMap first and only exposed once complete. A key listed with FALSE
        // behaves exactly like a key left out, because getBoolean falls back to false for missing
        // entries.
        Map<String, Boolean> temp = new HashMap<>();
        temp.put("sosCallAutomatic", Boolean.FALSE);
        temp.put("sosSmsAutomatic", Boolean.FALSE);

        temp.put("sosSmsGsmLocation", Boolean.TRUE);
        temp.put("sosSmsGsmLocationWhenFixDelay", Boolean.FALSE);

        temp.put("applicationsRecentShow", Boolean.TRUE);

        temp.put("contactDetailSystem", Boolean.FALSE);
        temp.put("contactDetailSystemEdit", Boolean.FALSE);
        temp.put("contactDetailMore", Boolean.FALSE);
        temp.put("contactShowSetStar", Boolean.TRUE);
        temp.put("contactShowAllItems", Boolean.TRUE);
        temp.put("contactDetailDelete", Boolean.FALSE);

        temp.put("messageDetailDelete", Boolean.FALSE);

        temp.put("messageDetailCallButtonShow", Boolean.TRUE);
        temp.put("messageDetailForwardButtonShow", Boolean.TRUE);
        temp.put("messageDetailReplyButtonShow", Boolean.TRUE);
        temp.put("messageDetailResendButtonShow", Boolean.TRUE);
        temp.put("messageDetailInfo", Boolean.FALSE);

        temp.put("hapticFeedback", Boolean.TRUE);

        temp.put("preferencesMenuAddScreenEdit", Boolean.TRUE);
        temp.put("preferencesMenuAddSystemSettings", Boolean.TRUE);
        temp.put("preferencesMenuProtect", Boolean.FALSE);
        temp.put("preferencesMenuProtectSystemSettingsMenu", Boolean.FALSE);

        temp.put("contactShowPhoneOptionsTitle", Boolean.FALSE);

        temp.put("applicationsTableShow", Boolean.FALSE);
        temp.put("textSizeApplyToPreferences", Boolean.TRUE);
        temp.put("contactsShowWithPhoneOnly", Boolean.TRUE);

        temp.put("messagesDefaultAppAskWhenEnterMessages", Boolean.TRUE);
        temp.put("phoneDefaultAppAskWhenEnterPhone", Boolean.TRUE);
        temp.put("messagesThreadFix", Boolean.FALSE);
        temp.put("messagesSmsReceiverOwnImplementation", Boolean.FALSE);
        temp.put("messageWriteDefaultApplication", Boolean.FALSE);
        temp.put("messageSendToastResultOkShow", Boolean.TRUE);
        temp.put("messageWriteToSystemApplication", Boolean.FALSE);

        temp.put("fullScreen", Boolean.FALSE);
        temp.put("iconsBarShow", Boolean.FALSE);
        temp.put("dialogCancelOnTouchOutside", Boolean.TRUE);
        temp.put("iconAlarmShow", Boolean.TRUE);
        temp.put("iconBatteryShow", Boolean.TRUE);

        temp.put("messageWriteStickyLayout", Boolean.FALSE);
        temp.put("messageWriteSendButtonShowTop", Boolean.FALSE);

        temp.put("messageDeleteAllMessagesButtonShow", Boolean.FALSE);

        temp.put("applicationsSearchShow", Boolean.TRUE);

        temp.put("callLogDeleteSystem", Boolean.FALSE);

        temp.put("fixIcons", Boolean.FALSE);
        temp.put("fixTalkbackImageButton", Boolean.FALSE);
        temp.put("fixSmsDoubleSend", Boolean.FALSE);
        temp.put("talkbackWithoutProgramName", Boolean.FALSE);
        temp.put("longPressSpeach", Boolean.FALSE);
        temp.put("longPressPopup", Boolean.FALSE);

        temp.put("messageSmsStore", Boolean.TRUE);

        temp.put("messageSmsNotification", Boolean.TRUE);

        temp.put("messageWriteRequestDelivery", Boolean.TRUE);

        temp.put("screensSwipe", Boolean.FALSE);
        temp.put("contactsShowSurnameFirst", Boolean.FALSE);
        temp.put("contactsShowSwitcherToFavourites", Boolean.FALSE);

        temp.put("contactShowMessageInPopup", Boolean.TRUE);
        temp.put("contactDialInsteadShowPopup", Boolean.FALSE);
        temp.put("dialerDialInsteadShowPopup", Boolean.FALSE);
        temp.put("fixClearCacheOnHome", Boolean.FALSE);
        temp.put("screensContainMenu", Boolean.TRUE);
        temp.put("screensWidgetButtonsClickable", Boolean.TRUE);

        temp.put("licenseIdsSent", Boolean.FALSE);

        temp.put("applicationsSearchAnywhere", Boolean.FALSE);

        temp.put("contactDetailEdit", Boolean.TRUE);

        temp.put("phoneShowAddContactButton", Boolean.TRUE);

        temp.put("phoneCallRingtoneOurSound", Boolean.FALSE);

        temp.put("privacyPolicyAnalyticsSendData", Boolean.TRUE);

        temp.put("screensSetButtonDefaultLabel", Boolean.FALSE);

        temp.put("screensButtonsLabelInverse", Boolean.FALSE);

        temp.put("ecosystemPreferencesInListShow", Boolean.FALSE);
        temp.put("startWithPreferencesInIntent", Boolean.FALSE);
        temp.put("boughtForced", Boolean.FALSE);
        temp.put("ecosystemPreferencesTransfer", Boolean.TRUE);

        temp.put("phoneCallControlVolumeButtons", Boolean.FALSE);

        temp.put("phoneCallEndQuestion", Boolean.TRUE);
        temp.put("phoneStarredButtonShow", Boolean.TRUE);
        temp.put("phoneContactsButtonShow", Boolean.TRUE);
        temp.put("phoneDialerButtonShow", Boolean.TRUE);
        temp.put("phoneDeleteAllCallsButtonShow", Boolean.FALSE);
        temp.put("phoneRecentCallsShow", Boolean.TRUE);

        temp.put("dialerPlayDtmf", Boolean.FALSE);

        temp.put("messagesSimDialog", Boolean.FALSE);

        temp.put("enableDisabledItems", Boolean.FALSE);

        temp.put("screensBadgesFromNotifications", Boolean.FALSE);
        temp.put("screensEcosystemPrivileged", Boolean.TRUE);

        temp.put("dialerFieldFontSmaller", Boolean.FALSE);
        temp.put("dialerFieldLongPressClear", Boolean.FALSE);

        temp.put("phoneCallConfirmActions", Boolean.FALSE);
        temp.put("navigationBarBlack", Boolean.FALSE);

        temp.put("phoneShowActiveCallButton", Boolean.FALSE);

        temp.put("callKeypadButtonShow", Boolean.TRUE);
        temp.put("callAudioRouteButtonShow", Boolean.TRUE);
        temp.put("callDurationButtonShow", Boolean.TRUE);
        temp.put("callHoldButtonShow", Boolean.TRUE);
        temp.put("callMuteButtonShow", Boolean.TRUE);
        temp.put("callSIMButtonShow", Boolean.FALSE);

        temp.put("phoneCallCollapseButton", Boolean.FALSE);

        temp.put("phoneCallRingingStartCallScreen", Boolean.TRUE);

        temp.put("messageSmsNotificationSystem", Boolean.TRUE);
        temp.put("messageSmsNotificationSystemDeleteSeen", Boolean.FALSE);
        temp.put("messageSmsNotificationSystemFullScreen", Boolean.FALSE);

        temp.put("phoneCallRingingDeleteSwipeRejectCall", Boolean.FALSE);
        temp.put("phoneCallFilterOutgoingEmergencyApplyFilters", Boolean.FALSE);
        temp.put("phoneCallFilterOutgoingBlockOtherApps", Boolean.FALSE);

        // After wrapping, any put on defaults throws UnsupportedOperationException, so the table
        // can only change by editing this block.
        defaults = Collections.unmodifiableMap(temp);
    }

    public LauncherPreferences(Context context) {
        super(context);
    }

    /**
     * Goes through getPreferenceString, so with nothing stored it yields "short" and does not
     * throw for this key. isCallControlLong and isCallControlShort test this value by substring.
     */
    private String getControl() {
        return getPreferenceString("control");
    }

    /**
     * Builds a per-version key by appending the current version code; version 57 gives
     * "runCountOf57". Each version code therefore gets its own counter starting at zero, while the
     * global "runCount" keeps growing.
     */
    private String versionRunCountKey() {
        return "runCountOf" + AppInfo.getVersionCode(context);
    }

    private void setSmsSentCount(int count) {
        putInt("smsSent", count);
    }

    private void setTheme(String themePackage) {
        putString("theme", themePackage);
    }

    private void setThemeExternal(String themePackage) {
        putString("themeExternal", themePackage);
    }

    /**
     * Asks the platform for the notification ringtone. A SecurityException becomes null, so
     * callers get the same result as the "silent" setting and must treat null as no sound.
     */
    private Uri getDefaultRingtoneUri() {
        try {
            return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        } catch (SecurityException ignored) {
            return null;
        }
    }

    private String getApplicationsPreferencesShowOn() {
        return getString("applicationsPreferencesShowOn");
    }

    /**
     * Inverse of the stored startWithPreferencesInIntent flag, whose table default is false, so
     * this returns true until that flag is set.
     */
    public boolean isStartWithPreferencesDisabled() {
        return !isStartWithPreferencesInIntent();
    }

    public boolean isCallLogDeleteSystem() {
        return getBoolean("callLogDeleteSystem");
    }

    public boolean isPhoneShowActiveCallButton() {
        return getBoolean("phoneShowActiveCallButton");
    }

    /**
     * Falls back to "call" when unset. isDialerEmergencyCall, isEmergencyDefaultDialer and
     * isEmergencyDialer each compare this one value, so at most one of them is true at a time.
     */
    public String getDialerEmergencyNumberAction() {
        return getPreferenceString("dialerEmergencyNumberAction");
    }

    public boolean isPhoneCallFilterIncomingBlockActive() {
        return getBoolean("phoneCallFilterIncomingBlockActive");
    }

    public boolean isContactDetailDelete() {
        return getBoolean("contactDetailDelete");
    }

    public boolean isPhoneShowAddContactButton() {
        return getBoolean("phoneShowAddContactButton");
    }

    public int getMessagesThreadFixMessagesCount() {
        return getInt("messagesThreadFixMessagesCount", 0);
    }

    public boolean isPhoneCallFilterOutgoingBlockOtherApps() {
        return getBoolean("phoneCallFilterOutgoingBlockOtherApps");
    }

    public boolean isMessageDetailDelete() {
        return getBoolean("messageDetailDelete");
    }

    public boolean isApplicationsSearchShow() {
        return getBoolean("applicationsSearchShow");
    }

    /**
     * Reads the stored language and migrates the code "sr_SC" to "sr_CS", writing the new code
     * back so later reads return it directly. Any other value, including none, passes through
     * unchanged.
     */
    public String getLanguage() {
        String language = getString("language");

        if ("sr_SC".equals(language)) {
            language = "sr_CS";
            setLanguage("sr_CS");
        }

        return language;
    }

    public boolean isPhoneCallFilterOutgoingEmergencyApplyFilters() {
        return getBoolean("phoneCallFilterOutgoingEmergencyApplyFilters");
    }

    public boolean isContactDialInsteadShowPopup() {
        return getBoolean("contactDialInsteadShowPopup");
    }

    public boolean isCallAudioRouteButtonShow() {
        return getBoolean("callAudioRouteButtonShow");
    }

    // Lists are stored as a single string separated by "~"
    public String[] getStringArray(String key) {
        String value = getString(key);

        // An empty or missing value gives a zero-length array rather than one empty element.
        // Otherwise String.split drops trailing empty entries: "a~b~" yields ["a", "b"], while
        // "a~~b" keeps the empty string in the middle.
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        } else {
            return value.split("~");
        }
    }

    public boolean isStartWithPreferencesInIntent() {
        return getBoolean("startWithPreferencesInIntent");
    }

    public boolean isDialerDialInsteadShowPopup() {
        return getBoolean("dialerDialInsteadShowPopup");
    }

    public boolean isCallDurationButtonShow() {
        return getBoolean("callDurationButtonShow");
    }

    public Uri getMessageNewDraftUri() {
        return getUri("messageNewDraftUri");
    }

    /**
     * Medium means from 45, the value setTextSizeMedium stores, up to below 60; for example, 50
     * qualifies, while 60 already counts as large.
     */
    public boolean isTextSizeMedium() {
        int size = getTextSize();
        return size >= 45 && size < 60;
    }

    public boolean isDialerEmergencyCall() {
        return "call".equals(getDialerEmergencyNumberAction());
    }

    public boolean isCallHoldButtonShow() {
        return getBoolean("callHoldButtonShow");
    }

    public int getMessageSmsNotificationSystemPriority() {
        return getInt("messageSmsNotificationSystemPriority", 0);
    }

    public boolean isTextSizeLarge() {
        int size = getTextSize();
        return size >= 60;
    }

    public boolean isEmergencyDefaultDialer() {
        return "defaultDialer".equals(getDialerEmergencyNumberAction());
    }

    public boolean isCallKeypadButtonShow() {
        return getBoolean("callKeypadButtonShow");
    }

    /**
     * Resolves the stored string in three ways. Empty or "default" gives the notification ringtone
     * from getDefaultRingtoneUri, "silent" gives null, and anything else is parsed as a URI. It
     * reads through getStoredString, the same call getPreferenceString uses for keys present in
     * the store.
     */
    public Uri getMessageSmsNotificationSystemRingtone() {
        String uriValue = getStoredString("messageSmsNotificationSystemRingTone");

        if (TextUtils.isEmpty(uriValue)) {
            return getDefaultRingtoneUri();
        } else if (uriValue.equals("default")) {
            return getDefaultRingtoneUri();
        } else if (uriValue.equals("silent")) {
            return null;
        }

        return Uri.parse(uriValue);
    }

    /**
     * With getTextSize's default of 30 this is true, so a store without "textSize" counts as small
     * text.
     */
    public boolean isTextSizeSmall() {
        int size = getTextSize();
        return size <= 30;
    }

    public boolean isEmergencyDialer() {
        return "dialer".equals(getDialerEmergencyNumberAction());
    }

    public boolean isCallMuteButtonShow() {
        return getBoolean("callMuteButtonShow");
    }

    public int getMessageSmsNotificationRepeatDuration() {
        return getInt("messageSmsNotificationRepeatDuration", 0);
    }

    /**
     * True only for a non-empty external package. Its getPreferenceString default is "", so no
     * external theme is reported until applyTheme stores one.
     */
    public boolean hasThemeExternal() {
        return !TextUtils.isEmpty(getThemeExternal());
    }

    public boolean isDialerFieldFontSmaller() {
        return getBoolean("dialerFieldFontSmaller");
    }

    /**
     * The spam action defaults to "none" in getPreferenceString, so neither this nor
     * isPhoneCallSpamReject holds until "info" or "reject" is stored.
     */
    public boolean isPhoneCallSpamInfo() {
        return "info".equals(getPreferenceString("phoneCallFilterIncomingSpamAction"));
    }

    public String getMessagesFilterIncomingBlockDatabase() {
        return getPreferenceString("messagesFilterIncomingBlockDatabase");
    }

    /**
     * Also true whenever an external theme is set, because getThemeIndex reports 0 in that case
     * regardless of the stored "theme".
     */
    public boolean isThemeDefault() {
        return getThemeIndex() == 0;
    }

    public boolean isDialerFieldLongPressClear() {
        return getBoolean("dialerFieldLongPressClear");
    }

    public boolean isContactShowMessageInPopup() {
        return getBoolean("contactShowMessageInPopup");
    }

    /**
     * Block lists come back split on "~" through getStringArray and are empty when unset; the
     * other filter lists below behave the same way.
     */
    public String[] getMessagesFilterIncomingBlockList() {
        return getStringArray("messagesFilterIncomingBlockList");
    }

    public void setApplicationsPreferencesShowOn(String option) {
        putString("applicationsPreferencesShowOn", option);
    }

    public boolean isDialerPlayDtmf() {
        return getBoolean("dialerPlayDtmf");
    }

    public boolean isPhoneContactsButtonShow() {
        return getBoolean("phoneContactsButtonShow");
    }

    public int getPhoneCallAudioRoute() {
        return getInt("phoneCallAudioRoute", 0);
    }

    /**
     * Package-private, so only code in launcher.settings can write this value, while
     * getBoughtMergedInherited is public.
     */
    void setBoughtMergedInherited(String value) {
        putString("boughtMergedInherited", value);
    }

    public boolean isEcosystemPreferencesInListShow() {
        return getBoolean("ecosystemPreferencesInListShow");
    }

    public boolean isContactsShowSwitcherToFavourites() {
        return getBoolean("contactsShowSwitcherToFavourites");
    }

    public String[] getPhoneCallFilterIncomingAcceptImmediatelyList() {
        return getStringArray("phoneCallFilterIncomingAcceptImmediatelyList");
    }

    public void setCallLogDeleteSystem(boolean value) {
        putBoolean("callLogDeleteSystem", value);
    }

    /**
     * With both flags at their table defaults this is true. startWithPreferencesInIntent defaults
     * to false, which makes isStartWithPreferencesDisabled true.
     */
    public boolean isPreferencesAvailable() {
        return isStartWithPreferencesDisabled() || isEcosystemPreferencesInListShow();
    }

    public boolean isContactsShowWithPhoneOnly() {
        return getBoolean("contactsShowWithPhoneOnly");
    }

    public String getPhoneCallFilterIncomingBlockDatabase() {
        return getPreferenceString("phoneCallFilterIncomingBlockDatabase");
    }

    public void setContactDetailDelete(boolean value) {
        putBoolean("contactDetailDelete", value);
    }

    public boolean isScreensEcosystemPrivileged() {
        return getBoolean("screensEcosystemPrivileged");
    }

    public boolean isContactsShowSurnameFirst() {
        return getBoolean("contactsShowSurnameFirst");
    }

    public String[] getPhoneCallFilterIncomingBlockList() {
        return getStringArray("phoneCallFilterIncomingBlockList");
    }

    public void setMessageDetailDelete(boolean value) {
        putBoolean("messageDetailDelete", value);
    }

    public boolean isContactDetailEdit() {
        return getBoolean("contactDetailEdit");
    }

    public boolean isPhoneDeleteAllCallsButtonShow() {
        return getBoolean("phoneDeleteAllCallsButtonShow");
    }

    public String getPhoneCallFilterOutgoingBlockDatabase() {
        return getPreferenceString("phoneCallFilterOutgoingBlockDatabase");
    }

    /**
     * Sets boughtForced, which defaults to false in the table; no method in this class writes it
     * back to false.
     */
    public void setBoughtForced() {
        putBoolean("boughtForced", true);
    }

    public boolean isEnableDisabledItems() {
        return getBoolean("enableDisabledItems");
    }

    public boolean isMessageDeleteAllMessagesButtonShow() {
        return getBoolean("messageDeleteAllMessagesButtonShow");
    }

    public String[] getPhoneCallFilterOutgoingBlockList() {
        return getStringArray("phoneCallFilterOutgoingBlockList");
    }

    public void setLanguage(String language) {
        putString("language", language);
    }

    public boolean isFixIcons() {
        return getBoolean("fixIcons");
    }

    public boolean isPhoneDialerButtonShow() {
        return getBoolean("phoneDialerButtonShow");
    }

    public String getPhoneCallFilterOutgoingBlockedAction() {
        return getPreferenceString("phoneCallFilterOutgoingBlockedAction");
    }

    public void setMessageNewDraftUri(Uri uri) {
        putUri("messageNewDraftUri", uri);
    }

    public boolean isFixTalkbackImageButton() {
        return getBoolean("fixTalkbackImageButton");
    }

    /**
     * Exact, case-sensitive match on "bottom". Any other stored value leaves both this and
     * isApplicationsShownOnTop false.
     */
    public boolean isApplicationsShownOnBottom() {
        return getApplicationsPreferencesShowOn().equals("bottom");
    }

    public int getPreferencesPhoneCallRingingNotificationOptions() {
        return getInt("preferencesPhoneCallRingingNotificationOptions", 0);
    }

    /**
     * A null URI is stored as "silent", which getMessageSmsNotificationSystemRingtone turns back
     * into null, so a cleared ringtone survives the round trip. A non-null URI is stored as its
     * string form and parsed again on read.
     */
    public void setMessageSmsNotificationSystemRingtone(Uri ringtoneUri) {
        putString("messageSmsNotificationSystemRingTone",
                ringtoneUri == null ? "silent" : ringtoneUri.toString());
    }

    public boolean isFullScreen() {
        return getBoolean("fullScreen");
    }

    public boolean isApplicationsShownOnTop() {
        return getApplicationsPreferencesShowOn().equals("top");
    }

    public String getPreferencesMenuPassword() {
        return getString("preferencesMenuPassword");
    }

    /**
     * Counterpart of getStringArray: elements are joined with "~", so ["a", "b"] is stored as
     * "a~b". An element that contains "~" comes back as two elements. An empty list stores "",
     * which reads back as an empty array.
     */
    public void setStringList(String key, List<String> list) {
        putString(key, String.join("~", list));
    }

    public boolean isHapticFeedback() {
        return getBoolean("hapticFeedback");
    }

    public boolean isApplicationsRecentShow() {
        return getBoolean("applicationsRecentShow");
    }

    public int getApplicationsRecentCount() {
        return getInt("applicationsRecentCount", 5);
    }

    public void setPreferencesMenuPassword(String value) {
        putString("preferencesMenuPassword", value);
    }

    public boolean isIconAlarmShow() {
        return getBoolean("iconAlarmShow");
    }

    public boolean isPhoneRecentCallsShow() {
        return getBoolean("phoneRecentCallsShow");
    }

    /**
     * Counts calls to incrementRunCount across all versions. It is 0 before the first call, which
     * is what isRunCountZero reports.
     */
    public int getRunCount() {
        return getStoredInt("runCount", 0);
    }

    /**
     * Same null-to-"silent" encoding as setMessageSmsNotificationSystemRingtone, but under the
     * separate key read by getMessageSmsNotificationRingtone.
     */
    public void setMessageSmsNotificationRingtone(Uri ringtoneUri) {
        putString("messageSmsNotificationRingTone",
                ringtoneUri == null ? "silent" : ringtoneUri.toString());
    }

    public boolean isIconBatteryShow() {
        return getBoolean("iconBatteryShow");
    }

    public boolean isCallSimButtonShow() {
        return getBoolean("callSIMButtonShow");
    }

    /**
     * iconSignalType defaults to "phone" in getPreferenceString, so this is true unless a value
     * other than "phone" or "wifi" is stored.
     */
    public boolean isIconSignalMobileOrWifi() {
        return isIconSignalPhone() || isIconSignalWifi();
    }

    public boolean isPhoneStarredButtonShow() {
        return getBoolean("phoneStarredButtonShow");
    }

    /**
     * Uses the key for the running version code, so after the version code changes the count reads
     * 0 again until incrementRunCount runs. isFirstRunOfVersion relies on this.
     */
    public int getRunCountOfCurrentVersion() {
        return getStoredInt(versionRunCountKey(), 0);
    }

    public void setStartWithPreferencesInIntent(boolean value) {
        putBoolean("startWithPreferencesInIntent", value);
    }

    public boolean isLongPressPopup() {
        return getBoolean("longPressPopup");
    }

    public boolean isMessageSmsNotification() {
        return getBoolean("messageSmsNotification");
    }

    public int getSafeBorders() {
        return getInt("safeBorders", 0);
    }

    /**
     * Text size is stored as a decimal string under "textSize", while getTextSize reads it back
     * through getInt with 30 as the default.
     */
    public void setTextSizeMedium() {
        putString("textSize", String.valueOf(45));
    }

    public boolean isLongPressSpeech() {
        return getBoolean("longPressSpeach");
    }

    public boolean isSosCallAutomatic() {
        return getBoolean("sosCallAutomatic");
    }

    /**
     * Returns -1 when unset. getPreferenceString returns this same number as text for the
     * "screenOrientation" key.
     */
    public int getScreenOrientation() {
        return getInt("screenOrientation", -1);
    }

    /**
     * Stores 60, the lowest value isTextSizeLarge accepts.
     */
    public void setTextSizeLarge() {
        putString("textSize", String.valueOf(60));
    }

    public boolean isScreensContainMenu() {
        return getBoolean("screensContainMenu");
    }

    public boolean isSosSmsAutomatic() {
        return getBoolean("sosSmsAutomatic");
    }

    /**
     * Values outside 1 to 1000 fall back to 320, the same as when nothing is stored. For example,
     * 0 and 1500 both give 320, while 750 is kept.
     */
    public int getScreensButtonsIconSize() {
        int size = getInt("screensButtonsIconSize", 320);
        return size >= 1 && size <= 1000 ? size : 320;
    }

    /**
     * Stores 30, the highest value isTextSizeSmall accepts.
     */
    public void setTextSizeSmall() {
        putString("textSize", String.valueOf(30));
    }

    public boolean isMessageDetailInfo() {
        return getBoolean("messageDetailInfo");
    }

    public boolean isSosSmsGsmLocation() {
        return getBoolean("sosSmsGsmLocation");
    }

    /**
     * Maps "top" and "center" to their positions. Anything else, including an unknown or missing
     * value, gives BOTTOM, which also matches the "bottom" default in getPreferenceString.
     */
    public BigImageButton.Layout.TextPosition getScreensButtonsTextPosition() {
        String screensButtonsTextPosition = getString("screensButtonsTextPosition");

        if ("top".equals(screensButtonsTextPosition)) {
            return BigImageButton.Layout.TextPosition.TOP;
        } else if ("center".equals(screensButtonsTextPosition)) {
            return BigImageButton.Layout.TextPosition.CENTER;
        } else {
            return BigImageButton.Layout.TextPosition.BOTTOM;
        }
    }

    public boolean isMessageDetailCallButtonShow() {
        return getBoolean("messageDetailCallButtonShow");
    }

    public boolean isSosSmsGsmLocationWhenFixDelay() {
        return getBoolean("sosSmsGsmLocationWhenFixDelay");
    }

    /**
     * Stored as a percentage string such as "120%". The sign is stripped so that "120" is parsed,
     * with 100 passed to IntParser as the second argument, in line with the "100%" default in
     * getPreferenceString.
     */
    public int getScreensButtonsTextSize() {
        return IntParser.parse(getString("screensButtonsTextSize").replace("%", ""), 100);
    }

    /**
     * An empty or null external package selects a local theme. themeExternal is cleared first so
     * hasThemeExternal turns false, then the local package is stored as "theme" and applied. A
     * non-empty external package is stored and applied while "theme" keeps its previous value, and
     * getThemeIndex reports 0 as long as the external package stays set.
     */
    public void applyTheme(String externalPackage, String localPackage) {
        if (TextUtils.isEmpty(externalPackage)) {
            setThemeExternal("");
            setTheme(localPackage);

            new ThemeUpdater(context).apply(localPackage);
        } else {
            setThemeExternal(externalPackage);

            new ThemeUpdater(context).apply(externalPackage);
        }
    }

    public boolean isMessageDetailForwardButtonShow() {
        return getBoolean("messageDetailForwardButtonShow");
    }

    public boolean isContactShowSetStar() {
        return getBoolean("contactShowSetStar");
    }

    public String getScreensSwipeType() {
        return getString("screensSwipeType");
    }

    public boolean isMessageDetailReplyButtonShow() {
        return getBoolean("messageDetailReplyButtonShow");
    }

    public boolean isContactDetailMore() {
        return getBoolean("contactDetailMore");
    }

    /**
     * Returns the flag's previous value, defaulting to false, and sets it to true on every call.
     * The first call for a key returns false and every later call returns true, which lets a
     * caller run a one-time action when the result is false. It uses the two-argument getBoolean,
     * so the defaults table is not consulted.
     */
    public boolean consumeFlag(String preferenceKey) {
        boolean result = getBoolean(preferenceKey, false);
        putBoolean(preferenceKey, true);
        return result;
    }

    public boolean isMessageDetailResendButtonShow() {
        return getBoolean("messageDetailResendButtonShow");
    }

    public boolean isTalkbackWithoutProgramName() {
        return getBoolean("talkbackWithoutProgramName");
    }

    /**
     * Same three-way resolution as getMessageSmsNotificationSystemRingtone: empty or "default"
     * gives the notification ringtone, "silent" gives null, and anything else is parsed as a URI.
     * It reads the separate "messageSmsNotificationRingTone" key.
     */
    public Uri getMessageSmsNotificationRingtone() {
        String uriValue = getStoredString("messageSmsNotificationRingTone");

        if (TextUtils.isEmpty(uriValue)) {
            return getDefaultRingtoneUri();
        } else if (uriValue.equals("default")) {
            return getDefaultRingtoneUri();
        } else if (uriValue.equals("silent")) {
            return null;
        }

        return Uri.parse(uriValue);
    }

    public boolean isPreferencesMenuAddScreenEdit() {
        return getBoolean("preferencesMenuAddScreenEdit");
    }

    public boolean isMessageSmsNotificationSystemDeleteSeen() {
        return getBoolean("messageSmsNotificationSystemDeleteSeen");
    }

    public boolean isEcosystemPreferencesTransfer() {
        return getBoolean("ecosystemPreferencesTransfer");
    }

    public int getMessageSmsNotificationVibrationDuration() {
        return getInt("messageSmsNotificationVibrationDuration", 1000);
    }

    public boolean isPreferencesMenuAddSystemSettings() {
        return getBoolean("preferencesMenuAddSystemSettings");
    }

    public boolean isMessageSmsNotificationSystem() {
        return getBoolean("messageSmsNotificationSystem");
    }

    public boolean isContactDetailSystem() {
        return getBoolean("contactDetailSystem");
    }

    public int getSmsSentCount() {
        return getStoredInt("smsSent", 0);
    }

    public boolean isApplicationsSearchAnywhere() {
        return getBoolean("applicationsSearchAnywhere");
    }

    public boolean isMessageSmsNotificationSystemFullScreen() {
        return getBoolean("messageSmsNotificationSystemFullScreen");
    }

    public boolean isContactDetailSystemEdit() {
        return getBoolean("contactDetailSystemEdit");
    }

    public String getSosCallPhone() {
        return getPreferenceString("sosCallPhone");
    }

    public boolean isMessagesThreadFix() {
        return getBoolean("messagesThreadFix");
    }

    public boolean isMessageSendToastResultOkShow() {
        return getBoolean("messageSendToastResultOkShow");
    }

    /**
     * Math.abs turns a negative stored wait into its positive value, so -10 becomes 10. 30 is used
     * when nothing is stored; getSosSmsWait follows the same rule.
     */
    public int getSosCallWait() {
        return Math.abs(getInt("sosCallWait", 30));
    }

    public boolean isTextSizeApplyToPreferences() {
        return getBoolean("textSizeApplyToPreferences");
    }

    public boolean isMessageWriteRequestDelivery() {
        return getBoolean("messageWriteRequestDelivery");
    }

    public String getSosSmsPhone() {
        return getPreferenceString("sosSmsPhone");
    }

    public boolean isScreensBadgesFromNotifications() {
        return getBoolean("screensBadgesFromNotifications");
    }

    /**
     * True if either the boolean flag is set or the position string equals "top". The value
     * "sticky" in that same string drives isMessageWriteStickyLayout instead, so one string value
     * enables at most one of the two.
     */
    public boolean isMessageWriteSendButtonShowTop() {
        return getBoolean("messageWriteSendButtonShowTop")
                || getString("messageWriteSendButtonShowPosition").equals("top");
    }

    public String getSosSmsText() {
        return getPreferenceString("sosSmsText");
    }

    public boolean isScreensButtonsLabelInverse() {
        return getBoolean("screensButtonsLabelInverse");
    }

    public boolean isMessageWriteStickyLayout() {
        return getBoolean("messageWriteStickyLayout")
                || getString("messageWriteSendButtonShowPosition").equals("sticky");
    }

    public int getSosSmsWait() {
        return Math.abs(getInt("sosSmsWait", 30));
    }

    public boolean isPhoneCallCollapseButton() {
        return getBoolean("phoneCallCollapseButton");
    }

    public boolean isMessageWriteToSystemApplication() {
        return getBoolean("messageWriteToSystemApplication");
    }

    // Returns the stored value, or the built-in default for the key
    public String getPreferenceString(String key) {
        // A stored value always wins, even an empty one, so the fallbacks below only apply to keys
        // absent from the store.
        if (contains(key)) {
            return getStoredString(key);
        }

        // matches() with a pattern that has no regex symbols behaves like equals(), so these
        // checks and the equals() checks are interchangeable. Only the grid-size check relies on a
        // real pattern.
        if (key.matches("iconSignalType")) {
            return "phone";
        }

        // Some defaults come from the typed getters, so the string and int views agree. For
        // example, "textSize" yields getTextSize() as text, which is "30" when nothing is stored.
        if (key.equals("screenOrientation")) {
            return String.valueOf(getScreenOrientation());
        }

        if (key.equals("safeBorders")) {
            return String.valueOf(getSafeBorders());
        }

        if (key.equals("textSize")) {
            return String.valueOf(getTextSize());
        }

        if (key.equals("messageSmsNotificationVibrationDuration")) {
            return String.valueOf(getMessageSmsNotificationVibrationDuration());
        }

        if (key.equals("messageSmsNotificationRepeatDuration")) {
            return String.valueOf(getMessageSmsNotificationRepeatDuration());
        }

        // Delegates to getLanguage, which may also rewrite the stored code while answering.
        if (key.equals("language")) {
            return getLanguage();
        }

        if (key.equals("applicationsPreferencesShowOn")) {
            return getApplicationsPreferencesShowOn();
        }

        if (key.equals("screensSwipeType")) {
            return "home to right";
        }

        if (key.equals("sosSmsPhone")) {
            return "";
        }

        if (key.equals("sosSmsText")) {
            return context.getString(ResourceIds.sosSmsDefaultText);
        }

        if (key.equals("sosSmsWait")) {
            return "30";
        }

        if (key.equals("sosCallPhone")) {
            return "";
        }

        if (key.equals("sosCallWait")) {
            return "30";
        }

        if (key.equals("applicationsRecentCount")) {
            return "5";
        }

        if (key.equals("applicationsDpi")) {
            return "0";
        }

        if (key.equals("messagesThreadFixMessagesCount")) {
            return "0";
        }

        if (key.equals("phoneCallAudioRoute")) {
            return "0";
        }

        if (key.equals("dialerEmergencyNumberAction")) {
            return "call";
        }

        if (key.equals("phoneCallEmptyRowsOnTopCount")) {
            return "0";
        }

        if (key.equals("phoneCallPhotoRowsCount")) {
            return "0";
        }

        if (key.equals("callLogGroup")) {
            return "";
        }

        if (key.equals("control")) {
            return "short";
        }

        if (key.equals("messageSmsNotificationSystemPriority")) {
            return "0";
        }

        // gridSizeKey gets the regex "\\d+" where a number would go, so this one check covers the
        // key of every numbered screen. Each such key defaults to the "2x4" grid formatted by
        // GridSizeProvider.
        if (key.matches(ScreenPreferences.gridSizeKey("\\d+"))) {
            return GridSizeProvider.format("2x4");
        }

        if (key.matches("preferencesPhoneCallRingingNotificationOptions")) {
            return "0";
        }

        if (key.matches("messageWriteSendButtonShowPosition")) {
            return "bottom";
        }

        if (key.matches("screensButtonsTextSize")) {
            return "100%";
        }

        if (key.matches("screensButtonsTextPosition")) {
            return "bottom";
        }

        if (key.matches("contactsSearch")) {
            return "";
        }

        if (key.matches("theme")) {
            return "";
        }

        if (key.matches("themeExternal")) {
            return "";
        }

        if (key.equals("messagesFilterIncomingBlockDatabase")) {
            return "none";
        }

        if (key.equals("phoneCallFilterIncomingSpamAction")) {
            return "none";
        }

        if (key.equals("phoneCallFilterIncomingBlockDatabase")) {
            return "none";
        }

        if (key.equals("phoneCallFilterOutgoingBlockDatabase")) {
            return "none";
        }

        if (key.equals("phoneCallFilterOutgoingBlockedAction")) {
            return "none";
        }

        if (key.matches("phoneCallAudioRouteButton")) {
            return "stepper";
        }

        // Reached only for keys with neither a stored value nor a fallback above. A new string
        // setting read through this method needs a matching default here, or reads of it throw
        // IllegalStateException.
        throw new IllegalStateException("No default preference set");
    }

    public boolean isPhoneCallConfirmActions() {
        return getBoolean("phoneCallConfirmActions");
    }

    /**
     * A forced messaging default from AppInfo overrides the stored flag and makes this true.
     * isMessagesDefaultAppAskWhenEnterMessages returns false under the same condition, so the two
     * answers stay consistent.
     */
    public boolean isMessageWriteDefaultApplication() {
        if (AppInfo.getInstance().isMessagingDefaultForced()) {
            return true;
        }

        return getBoolean("messageWriteDefaultApplication");
    }

    /**
     * Returns 30 when unset, which falls in the range isTextSizeSmall accepts.
     */
    public int getTextSize() {
        return getInt("textSize", 30);
    }

    public boolean isPhoneCallEndQuestion() {
        return getBoolean("phoneCallEndQuestion");
    }

    public boolean isMessagesDefaultAppAskWhenEnterMessages() {
        if (AppInfo.getInstance().isMessagingDefaultForced()) {
            return false;
        }

        return getBoolean("messagesDefaultAppAskWhenEnterMessages");
    }

    /**
     * Keeps a comma-separated list: adding "x" to "" gives "x", then adding "y" gives "x,y". The
     * membership test is String.contains on the whole list string, and the list is written back
     * even when nothing was added.
     */
    public void addBoughtMerged(String value) {
        String current = getBoughtMerged();

        if (!current.contains(value)) {
            current += (TextUtils.isEmpty(current) ? "" : ",") + value;
        }

        putString("boughtMerged", current);
    }

    /**
     * Any external theme forces index 0. Otherwise the stored "theme" value is read as an int,
     * with 0 as the default.
     */
    public int getThemeIndex() {
        return hasThemeExternal() ? 0 : getInt("theme", 0);
    }

    /**
     * Option 0 is both the getInt default here and the string default in getPreferenceString, so
     * an unset option counts as the default.
     */
    public boolean isPhoneCallRingingNotificationDefault() {
        return getPreferencesPhoneCallRingingNotificationOptions() == 0;
    }

    public boolean isNavigationBarBlack() {
        return getBoolean("navigationBarBlack");
    }

    public void clearBoughtMerged() {
        putString("boughtMerged", null);
    }

    public String getThemeExternal() {
        return getPreferenceString("themeExternal");
    }

    /**
     * True for option 0 or 1; any other stored number gives false.
     */
    public boolean isPhoneCallRingingNotificationDefaultOrSecond() {
        if (getPreferencesPhoneCallRingingNotificationOptions() == 0) {
            return true;
        }

        return getPreferencesPhoneCallRingingNotificationOptions() == 1;
    }

    public boolean isPhoneDefaultAppAskWhenEnterPhone() {
        return getBoolean("phoneDefaultAppAskWhenEnterPhone");
    }

    public int getApplicationsDpi() {
        return getInt("applicationsDpi", 0);
    }

    /**
     * All three values go into one editor and are written by a single synchronous commit, so the
     * global count, lastUsedVersion and the per-version count change together. The counts are read
     * before the edit: runCount 4 and runCountOf57 0 become 5 and 1 when version 57 runs.
     */
    public void incrementRunCount() {
        SharedPreferences.Editor editor = getPreferences().edit();

        editor.putInt("runCount", getRunCount() + 1);
        editor.putInt("lastUsedVersion", AppInfo.getVersionCode(context));

        editor.putInt(versionRunCountKey(), getRunCountOfCurrentVersion() + 1);
        editor.commit();
    }

    public boolean isPhoneCallRingingStartCallScreen() {
        return getBoolean("phoneCallRingingStartCallScreen");
    }

    /**
     * The getPreferenceString default "stepper" makes this false until "dialog" is stored.
     */
    public boolean isPhoneCallAudioRouteDialog() {
        return "dialog".equals(getPreferenceString("phoneCallAudioRouteButton"));
    }

    /**
     * Read-modify-write of "smsSent" through getSmsSentCount, starting from 0 when unset.
     */
    public void incrementSmsSent() {
        setSmsSentCount(getSmsSentCount() + 1);
    }

    public boolean isPhoneCallSpamReject() {
        return "reject".equals(getPreferenceString("phoneCallFilterIncomingSpamAction"));
    }

    public boolean isPhoneCallRingingDeleteSwipeRejectCall() {
        return getBoolean("phoneCallRingingDeleteSwipeRejectCall");
    }

    /**
     * Looks up the static defaults table for the key, and a key missing from the table defaults to
     * false. For example, an unset "hapticFeedback" reads true, while an unset
     * "phoneCallFilterIncomingBlockActive", which has no table entry, reads false.
     */
    public boolean getBoolean(String key) {
        Boolean defaultValue = (Boolean) defaults.get(key);
        return getBoolean(key, defaultValue == null ? Boolean.FALSE : defaultValue);
    }

    /**
     * The disclaimer key holds a three-state answer: "agree", "disagree", or anything else
     * including unset. In that last case both this and isDisclaimerDisagreed are false.
     */
    public boolean isDisclaimerAgreed() {
        return "agree".equals(getString("disclaimer"));
    }

    public boolean isPhoneCallControlVolumeButtons() {
        return getBoolean("phoneCallControlVolumeButtons");
    }

    public boolean isPreferencesMenuProtect() {
        return getBoolean("preferencesMenuProtect");
    }

    public String getBoughtMerged() {
        return getString("boughtMerged");
    }

    public boolean isDisclaimerDisagreed() {
        return "disagree".equals(getString("disclaimer"));
    }

    public boolean isNotAvailable() {
        return false;
    }

    public boolean isPreferencesMenuProtectSystemSettingsMenu() {
        return getBoolean("preferencesMenuProtectSystemSettingsMenu");
    }

    public String getBoughtMergedInherited() {
        return getString("boughtMergedInherited");
    }

    public boolean isRunCountZero() {
        return getRunCount() == 0;
    }

    public boolean isDialogCancelOnTouchOutside() {
        return getBoolean("dialogCancelOnTouchOutside");
    }

    public boolean isPhoneCallRingtoneOurSound() {
        return getBoolean("phoneCallRingtoneOurSound");
    }

    public int getPhoneCallEmptyRowsOnTopCount() {
        return getInt("phoneCallEmptyRowsOnTopCount", 0);
    }

    public boolean isFirstRunOfVersion() {
        return getRunCountOfCurrentVersion() == 0;
    }

    public boolean isFixClearCacheOnHome() {
        return getBoolean("fixClearCacheOnHome");
    }

    public boolean isMessagesSimDialog() {
        return getBoolean("messagesSimDialog");
    }

    public String getCallLogGroup() {
        return getString("callLogGroup");
    }

    public boolean isBoughtForced() {
        return getBoolean("boughtForced");
    }

    public boolean isContactShowAllItems() {
        return getBoolean("contactShowAllItems");
    }

    public boolean isScreensSwipe() {
        return getBoolean("screensSwipe");
    }

    public int getPhoneCallPhotoRowsCount() {
        return getInt("phoneCallPhotoRowsCount", 0);
    }

    public boolean isIconSignalPhone() {
        return "phone".equals(getPreferenceString("iconSignalType"));
    }

    /**
     * Substring test on the control value, so a value containing both words makes both
     * isCallControlLong and isCallControlShort true. With the "short" default only the short
     * variant holds.
     */
    public boolean isCallControlLong() {
        return getControl().contains("long");
    }

    public boolean isScreensSetButtonDefaultLabel() {
        return getBoolean("screensSetButtonDefaultLabel");
    }

    public String getContactsSearch() {
        return getPreferenceString("contactsSearch");
    }

    public boolean isIconSignalWifi() {
        return "wifi".equals(getPreferenceString("iconSignalType"));
    }

    public boolean isCallControlShort() {
        return getControl().contains("short");
    }

    public boolean isScreensWidgetButtonsClickable() {
        return getBoolean("screensWidgetButtonsClickable");
    }
}
