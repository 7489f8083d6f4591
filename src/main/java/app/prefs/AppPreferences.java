/*
 * Typed getters and setters over a key-value preference store for a launcher and phone app, built
 * on the inherited PreferenceStore. Most boolean flags are read through isPreferenceEnabled, which
 * takes its fallback from the static defaults map. String settings go through getStringPreference,
 * which returns a hard-coded fallback for known keys when nothing is stored, while numeric
 * settings pass their own default to getParsedInt. Some getters combine two keys or defer to
 * AppConfig, whose system mode or custom language overrides stored values. recordRun keeps a total
 * run count and a separate count per app version, and the first-run checks read both.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.launcher.item.LayoutSource;
import app.res.ResourceIds;
import app.tracking.AnalyticsTracker;
import config.AppConfig;
import utils.ContactIdUtils;
import name.welbeza.android.launcher.widget.BigImageButton;

public class AppPreferences extends PreferenceStore {

    /**
     * Default value of each boolean flag. isPreferenceEnabled looks keys up here, and a key absent
     * from the map falls back to false: phoneMissedCallsShow has no entry, so
     * isPhoneMissedCallsShow is false until something is stored.
     */
    private final static Map defaults;
    static {
        // A raw map is filled here and then wrapped, so the published map can no longer be
        // changed.
        HashMap temp = new HashMap();
        temp.put("sosCallAutomatic", false);
        temp.put("sosSmsAutomatic", false);
        temp.put("sosSmsGsmLocation", true);
        temp.put("sosSmsGsmLocationWhenFixDelay", false);
        temp.put("applicationsRecentShow", true);
        temp.put("contactDetailSystem", false);
        temp.put("contactDetailSystemEdit", false);
        temp.put("contactDetailMore", false);
        temp.put("contactShowSetStar", true);
        temp.put("contactShowAllItems", true);
        temp.put("contactDetailDelete", false);
        temp.put("messageDetailDelete", false);
        temp.put("messageDetailCallButtonShow", true);
        temp.put("messageDetailForwardButtonShow", true);
        temp.put("messageDetailReplyButtonShow", true);
        temp.put("messageDetailResendButtonShow", true);
        temp.put("messageDetailInfo", false);
        temp.put("hapticFeedback", true);
        temp.put("preferencesMenuAddScreenEdit", true);
        temp.put("preferencesMenuAddSystemSettings", true);
        temp.put("preferencesMenuProtect", false);
        temp.put("preferencesMenuProtectSystemSettingsMenu", false);
        temp.put("contactShowPhoneOptionsTitle", false);
        temp.put("applicationsTableShow", false);
        temp.put("textSizeApplyToPreferences", true);
        temp.put("contactsShowWithPhoneOnly", true);
        temp.put("messagesDefaultAppAskWhenEnterMessages", true);
        temp.put("phoneDefaultAppAskWhenEnterPhone", true);
        temp.put("messagesThreadFix", false);
        temp.put("messagesSmsReceiverOwnImplementation", false);
        temp.put("messageWriteDefaultApplication", false);
        temp.put("messageSendToastResultOkShow", true);
        temp.put("messageWriteToSystemApplication", false);
        temp.put("fullScreen", false);
        temp.put("iconsBarShow", false);
        temp.put("dialogCancelOnTouchOutside", true);
        temp.put("iconAlarmShow", true);
        temp.put("iconBatteryShow", true);
        temp.put("messageWriteStickyLayout", false);
        temp.put("messageWriteSendButtonShowTop", false);
        temp.put("messageDeleteAllMessagesButtonShow", false);
        temp.put("applicationsSearchShow", true);
        temp.put("callLogDeleteSystem", false);
        temp.put("fixIcons", false);
        temp.put("fixTalkbackImageButton", false);
        temp.put("fixSmsDoubleSend", false);
        temp.put("talkbackWithoutProgramName", false);
        temp.put("longPressSpeach", false);
        temp.put("longPressPopup", false);
        temp.put("messageSmsStore", true);
        temp.put("messageSmsNotification", true);
        temp.put("messageWriteRequestDelivery", true);
        temp.put("screensSwipe", false);
        temp.put("contactsShowSurnameFirst", false);
        temp.put("contactsShowSwitcherToFavourites", false);
        temp.put("contactShowMessageInPopup", true);
        temp.put("contactDialInsteadShowPopup", false);
        temp.put("dialerDialInsteadShowPopup", false);
        temp.put("fixClearCacheOnHome", false);
        temp.put("screensContainMenu", true);
        temp.put("screensWidgetButtonsClickable", true);
        temp.put("licenseIdsSent", false);
        temp.put("applicationsSearchAnywhere", false);
        temp.put("contactDetailEdit", true);
        temp.put("phoneShowAddContactButton", true);
        temp.put("phoneCallRingtoneOurSound", false);
        temp.put("privacyPolicyAnalyticsSendData", true);
        temp.put("screensSetButtonDefaultLabel", false);
        temp.put("screensButtonsLabelInverse", false);
        temp.put("ecosystemPreferencesInListShow", true);
        temp.put("startWithPreferencesInIntent", false);
        temp.put("boughtForced", false);
        temp.put("ecosystemPreferencesTransfer", true);
        temp.put("phoneCallControlVolumeButtons", false);
        temp.put("phoneCallEndQuestion", true);
        temp.put("phoneStarredButtonShow", true);
        temp.put("phoneContactsButtonShow", true);
        temp.put("phoneDialerButtonShow", true);
        temp.put("phoneDeleteAllCallsButtonShow", false);
        temp.put("phoneRecentCallsShow", true);
        temp.put("dialerPlayDtmf", false);
        temp.put("messagesSimDialog", false);
        temp.put("enableDisabledItems", false);
        temp.put("screensBadgesFromNotifications", false);
        temp.put("screensEcosystemPrivileged", true);
        temp.put("dialerFieldFontSmaller", false);
        temp.put("dialerFieldLongPressClear", false);
        temp.put("phoneCallConfirmActions", false);
        temp.put("navigationBarBlack", false);
        temp.put("phoneShowActiveCallButton", false);
        temp.put("callKeypadButtonShow", true);
        temp.put("callAudioRouteButtonShow", true);
        temp.put("callDurationButtonShow", true);
        temp.put("callHoldButtonShow", true);
        temp.put("callMuteButtonShow", true);
        temp.put("callSIMButtonShow", false);
        temp.put("phoneCallCollapseButton", false);
        temp.put("phoneCallRingingStartCallScreen", true);

        temp.put("messageSmsNotificationSystem", true);
        temp.put("messageSmsNotificationSystemDeleteSeen", false);
        temp.put("messageSmsNotificationSystemFullScreen", false);

        temp.put("phoneCallRingingDeleteSwipeRejectCall", false);

        // Wrapping only after every put means the whole table is visible once the class is
        // initialised; any later put on defaults throws UnsupportedOperationException.
        defaults = Collections.unmodifiableMap(temp);
    }

    /**
     * The context passed here ends up in the inherited context field, which the run-count key,
     * ringtone lookup, analytics and default SMS text use.
     */
    public AppPreferences(Context context) {
        super(context);
    }

    /**
     * Read through getStringPreference, so with nothing stored the value is "short";
     * isControlShort is then true and isControlLong false.
     */
    private String getControl() {
        // force a default
        return getStringPreference("control");
    }

    private void setSmsSent(int sent) {
        putInt("smsSent", sent);
    }

    /**
     * One key per version code, e.g. version code 120 gives "runCountOf120", so each new version
     * starts counting from zero and isFirstRunOfVersion becomes true again after an update.
     */
    private String getRunCountKey() {
        return "runCountOf" + AppConfig.getVersionCode(context);
    }

    private void setTheme(String theme) {
        putString("theme", theme);
    }

    private void setThemeExternal(String themeExternal) {
        putString("themeExternal", themeExternal);
    }

    /**
     * Reading the system default may be refused; the SecurityException is swallowed and null is
     * returned, the same value the ringtone getters use for "silent".
     */
    private Uri getDefaultRingtoneUri() {
        try {
            return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        } catch (SecurityException ignored) {
            return null;
        }
    }

    /**
     * Reads the raw stored text; the top/bottom checks below compare it by equality.
     */
    private String getApplicationsPreferencesShowOn() {
        return getString("applicationsPreferencesShowOn");
    }

    public void setPhoneCallEmptyRowsOnTopCount(String count) {
        putString("phoneCallEmptyRowsOnTopCount", count);
    }

    public boolean isEcosystemPreferencesInListShow() {
        return isPreferenceEnabled("ecosystemPreferencesInListShow");
    }

    public boolean isContactsShowSurnameFirst() {
        return isPreferenceEnabled("contactsShowSurnameFirst");
    }

    public String getDialerEmergencyNumberAction() {
        return getStringPreference("dialerEmergencyNumberAction");
    }

    public void setPhoneCallPhotoRowsCount(String count) {
        putString("phoneCallPhotoRowsCount", count);
    }

    /**
     * False only when the start-with-preferences flag is set and the list-show flag is off; with
     * the defaults both sides are satisfied, so the result is true.
     */
    public boolean isEcosystemPreferencesShown() {
        return isNotStartWithPreferencesInIntent() || isEcosystemPreferencesInListShow();
    }

    public boolean isPhoneDeleteAllCallsButtonShow() {
        return isPreferenceEnabled("phoneDeleteAllCallsButtonShow");
    }

    /**
     * Numeric settings are stored as text and parsed, with the given default used when nothing is
     * stored.
     */
    public int getMessagesThreadFixMessagesCount() {
        return getParsedInt("messagesThreadFixMessagesCount", 0);
    }

    public void setCallLogDeleteSystem(boolean deleteSystem) {
        putBoolean("callLogDeleteSystem", deleteSystem);
    }

    public boolean isScreensEcosystemPrivileged() {
        return isPreferenceEnabled("screensEcosystemPrivileged");
    }

    public boolean isMessageDeleteAllMessagesButtonShow() {
        return isPreferenceEnabled("messageDeleteAllMessagesButtonShow");
    }

    /**
     * A custom language configured in AppConfig wins over the stored one. getStringPreference also
     * sends an unset "language" key here.
     */
    public String getLanguage() {
        String custom = AppConfig.getInstance().getCustomLanguage();
        return custom != null ? custom : getString("language");
    }

    public void setContactDetailDelete(boolean contactDetailDelete) {
        putBoolean("contactDetailDelete", contactDetailDelete);
    }

    public boolean isContactDetailEdit() {
        return isPreferenceEnabled("contactDetailEdit");
    }

    public boolean isPhoneDialerButtonShow() {
        return isPreferenceEnabled("phoneDialerButtonShow");
    }

    public Uri getMessageNewDraftUri() {
        return getUri("messageNewDraftUri");
    }

    public void setMessageDetailDelete(boolean messageDetailDelete) {
        putBoolean("messageDetailDelete", messageDetailDelete);
    }

    public boolean isEnableDisabledItems() {
        return isPreferenceEnabled("enableDisabledItems");
    }

    public boolean isApplicationsPreferencesShowOnBottom() {
        return getApplicationsPreferencesShowOn().equals("bottom");
    }

    /**
     * Default 0, which matches the "0" that getStringPreference returns for this key.
     */
    public int getMessageSmsNotificationSystemPriority() {
        return getParsedInt("messageSmsNotificationSystemPriority", 0);
    }

    public void setBoughtForced() {
        putBoolean("boughtForced", true);
    }

    public boolean isFixIcons() {
        return isPreferenceEnabled("fixIcons");
    }

    public boolean isApplicationsPreferencesShowOnTop() {
        return getApplicationsPreferencesShowOn().equals("top");
    }

    /**
     * Resolution order: unset or empty text and the literal "default" both give the device's
     * default notification sound, "silent" gives null, and any other text is parsed as a URI.
     */
    public Uri getMessageSmsNotificationSystemRingTone() {
        String uri = getStringOrNull("messageSmsNotificationSystemRingTone");
        if (TextUtils.isEmpty(uri)) {
            return getDefaultRingtoneUri();
        } else if (uri.equals("default")) {
            return getDefaultRingtoneUri();
        } else if (uri.equals("silent")) {
            return null;
        } else {
            return Uri.parse(uri);
        }
    }

    public void setLanguage(String newLanguage) {
        putString("language", newLanguage);
    }

    public boolean isFixTalkbackImageButton() {
        return isPreferenceEnabled("fixTalkbackImageButton");
    }

    public boolean isApplicationsRecentShow() {
        return isPreferenceEnabled("applicationsRecentShow");
    }

    /**
     * Default 0; getStringPreference reports the same value through this getter when the key is
     * unset.
     */
    public int getMessageSmsNotificationRepeatDuration() {
        return getParsedInt("messageSmsNotificationRepeatDuration", 0);
    }

    public void setMessageNewDraftUri(Uri messageNewDraftUri) {
        putUri("messageNewDraftUri", messageNewDraftUri);
    }

    public boolean isFullScreen() {
        return isPreferenceEnabled("fullScreen");
    }

    public boolean isPhoneRecentCallsShow() {
        return isPreferenceEnabled("phoneRecentCallsShow");
    }

    public int getPhoneCallAudioRoute() {
        return getParsedInt("phoneCallAudioRoute", 0);
    }

    /**
     * A null URI is stored as "silent" rather than removed, so choosing no sound reads back as
     * null instead of falling back to the device default.
     */
    public void setMessageSmsNotificationSystemRingTone(Uri uri) {
        putString("messageSmsNotificationSystemRingTone", (uri == null) ? "silent" : uri.toString());
    }

    public boolean isHapticFeedback() {
        return isPreferenceEnabled("hapticFeedback");
    }

    public boolean isCallSIMButtonShow() {
        return isPreferenceEnabled("callSIMButtonShow");
    }

    /**
     * Options value shared by isRingingNotificationFullScreen and isRingingNotificationHeadsUp;
     * default 0 selects full screen.
     */
    public int getPreferencesPhoneCallRingingNotificationOptions() {
        return getParsedInt("preferencesPhoneCallRingingNotificationOptions", 0);
    }

    public void setPreferencesMenuPassword(String pass) {
        putString("preferencesMenuPassword", pass);
    }

    public boolean isIconAlarmShow() {
        return isPreferenceEnabled("iconAlarmShow");
    }

    public boolean isPhoneStarredButtonShow() {
        return isPreferenceEnabled("phoneStarredButtonShow");
    }

    public String getPreferencesMenuPassword() {
        return getString("preferencesMenuPassword");
    }

    public void setMessageSmsNotification(boolean messageSmsNotification) {
        putBoolean("messageSmsNotification", messageSmsNotification);
    }

    public boolean isIconBatteryShow() {
        return isPreferenceEnabled("iconBatteryShow");
    }

    public boolean isMessageSmsNotification() {
        return isPreferenceEnabled("messageSmsNotification");
    }

    /**
     * Default 5, the same value getStringPreference returns for this key when unset.
     */
    public int getApplicationsRecentCount() {
        return getParsedInt("applicationsRecentCount", 5);
    }

    /**
     * Same encoding as the system ringtone setter: null becomes "silent" so that
     * getMessageSmsNotificationRingTone returns null for it.
     */
    public void setMessageSmsNotificationRingTone(Uri uri) {
        putString("messageSmsNotificationRingTone", (null == uri) ? "silent" : uri.toString());
    }

    /**
     * With nothing stored, iconSignalType falls back to "phone", so this is true by default.
     */
    public boolean hasIconSignal() {
        return isIconSignalPhone() || isIconSignalWifi();
    }

    public boolean isSosCallAutomatic() {
        return isPreferenceEnabled("sosCallAutomatic");
    }

    /**
     * Run counts are stored as ints, not as parsed text like the other numeric settings.
     */
    public int getRunCount() {
        return getInt("runCount", 0);
    }

    public boolean isLongPressPopup() {
        return isPreferenceEnabled("longPressPopup");
    }

    public boolean isSosSmsAutomatic() {
        return isPreferenceEnabled("sosSmsAutomatic");
    }

    public void setStartWithPreferencesInIntent(boolean startWithPreferencesInIntent) {
        putBoolean("startWithPreferencesInIntent", startWithPreferencesInIntent);
    }

    public boolean isLongPressSpeach() {
        return isPreferenceEnabled("longPressSpeach");
    }

    public boolean isSosSmsGsmLocation() {
        return isPreferenceEnabled("sosSmsGsmLocation");
    }

    public int getRunCountOfVersion() {
        return getInt(getRunCountKey(), 0);
    }

    /**
     * Text sizes are stored as strings. 45 lands in the medium band checked by isTextSizeMedium
     * (45 to 59), 60 in the large band and 30 in the smallest band.
     */
    public void setTextSizeMedium() {
        putString("textSize", String.valueOf(45));
    }

    public boolean isScreensContainMenu() {
        return isPreferenceEnabled("screensContainMenu");
    }

    public boolean isSosSmsGsmLocationWhenFixDelay() {
        return isPreferenceEnabled("sosSmsGsmLocationWhenFixDelay");
    }

    public int getSafeBorders() {
        return getParsedInt("safeBorders", 0);
    }

    public void setTextSizeLarge() {
        putString("textSize", String.valueOf(60));
    }

    public boolean isMessageDetailInfo() {
        return isPreferenceEnabled("messageDetailInfo");
    }

    public boolean isContactShowSetStar() {
        return isPreferenceEnabled("contactShowSetStar");
    }

    /**
     * When nothing is stored the orientation is left unspecified, so the platform decides.
     */
    public int getScreenOrientation() {
        return getParsedInt("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void setTextSizeSmallest() {
        putString("textSize", String.valueOf(30));
    }

    public boolean isMessageDetailCallButtonShow() {
        return isPreferenceEnabled("messageDetailCallButtonShow");
    }

    public boolean isContactDetailMore() {
        return isPreferenceEnabled("contactDetailMore");
    }

    /**
     * Out-of-range values go back to 320, not to the nearest bound: 0 and 1500 both give 320,
     * while 1000 is kept.
     */
    public int getScreensButtonsIconSize() {
        int iconSize = getParsedInt("screensButtonsIconSize", 320);
        if (iconSize < 1 || iconSize > 1000) {
            iconSize = 320;
        }
        return iconSize;
    }

    public boolean isMessageDetailForwardButtonShow() {
        return isPreferenceEnabled("messageDetailForwardButtonShow");
    }

    public boolean isTalkbackWithoutProgramName() {
        return isPreferenceEnabled("talkbackWithoutProgramName");
    }

    /**
     * Only "top" and "center" are recognised; any other stored text, including none, gives BOTTOM.
     */
    public BigImageButton.Label.Position getScreensButtonsTextPosition() {
        String value = getString("screensButtonsTextPosition");
        if ("top".equals(value)) {
            return BigImageButton.Label.Position.TOP;
        } else if ("center".equals(value)) {
            return BigImageButton.Label.Position.CENTER;
        } else {
            return BigImageButton.Label.Position.BOTTOM;
        }
    }

    /**
     * With no external theme, the external key is cleared and the internal theme is stored. With
     * one, only the external key changes and the internal theme keeps its old value; getThemeIndex
     * then reports 0 while the external theme is set. Analytics records whichever theme took
     * effect.
     */
    public void setThemeAndExternal(String themeExternal, String theme) {
        if (TextUtils.isEmpty(themeExternal)) {
            setThemeExternal("");
            setTheme(theme);
            new AnalyticsTracker(context).trackCustomTheme(theme);
        } else {
            setThemeExternal(themeExternal);
            new AnalyticsTracker(context).trackCustomTheme(themeExternal);
        }
    }

    public boolean isMessageDetailReplyButtonShow() {
        return isPreferenceEnabled("messageDetailReplyButtonShow");
    }

    public boolean isEcosystemPreferencesTransfer() {
        return isPreferenceEnabled("ecosystemPreferencesTransfer");
    }

    /**
     * The stored value may carry a percent sign, e.g. "120%" gives 120, with 100 passed as the
     * fallback for text that does not parse.
     */
    public int getScreensButtonsTextSize() {
        String buttonTextSizeWithSign = getString("screensButtonsTextSize");
        String buttonTextSizeWithoutSign = buttonTextSizeWithSign.replace("%", "");
        return ContactIdUtils.parseIntOrDefault(buttonTextSizeWithoutSign, 100);
    }

    public boolean isMessageDetailResendButtonShow() {
        return isPreferenceEnabled("messageDetailResendButtonShow");
    }

    public boolean isContactDetailSystem() {
        return isPreferenceEnabled("contactDetailSystem");
    }

    public String getScreensSwipeType() {
        return getString("screensSwipeType");
    }

    /**
     * Returns the previous value and then marks the key true, so the first call for a key gives
     * false and every later call gives true; it suits one-time actions. The flag is read with
     * false as its default, not from the defaults map.
     */
    public boolean testAndSetFlag(String key) {
        boolean result = getBoolean(key, false);
        putBoolean(key, true);
        return result;
    }

    public boolean isMessageSmsNotificationSystemDeleteSeen() {
        return isPreferenceEnabled("messageSmsNotificationSystemDeleteSeen");
    }

    public boolean isContactDetailSystemEdit() {
        return isPreferenceEnabled("contactDetailSystemEdit");
    }

    public boolean isPreferencesMenuAddScreenEdit() {
        return isPreferenceEnabled("preferencesMenuAddScreenEdit");
    }

    public boolean isMessageSmsNotificationSystem() {
        return isPreferenceEnabled("messageSmsNotificationSystem");
    }

    /**
     * Same resolution order as the system ringtone getter, applied to a separate key.
     */
    public Uri getMessageSmsNotificationRingTone() {
        String uri = getStringOrNull("messageSmsNotificationRingTone");
        if (TextUtils.isEmpty(uri)) {
            return getDefaultRingtoneUri();
        } else if (uri.equals("default")) {
            return getDefaultRingtoneUri();
        } else if (uri.equals("silent")) {
            return null;
        } else {
            return Uri.parse(uri);
        }
    }

    public boolean isPreferencesMenuAddSystemSettings() {
        return isPreferenceEnabled("preferencesMenuAddSystemSettings");
    }

    public boolean isMessageSmsNotificationSystemFullScreen() {
        return isPreferenceEnabled("messageSmsNotificationSystemFullScreen");
    }

    /**
     * Default 1000, reported back as text by getStringPreference when the key is unset.
     */
    public int getMessageSmsNotificationVibrationDuration() {
        return getParsedInt("messageSmsNotificationVibrationDuration", 1000);
    }

    public boolean isApplicationsSearchAnywhere() {
        return isPreferenceEnabled("applicationsSearchAnywhere");
    }

    public boolean isMessageSendToastResultOkShow() {
        return isPreferenceEnabled("messageSendToastResultOkShow");
    }

    /**
     * Counter kept as an int and changed only through incrementSmsSent within this class.
     */
    public int getSmsSent() {
        return getInt("smsSent", 0);
    }

    public boolean isMessagesThreadFix() {
        return isPreferenceEnabled("messagesThreadFix");
    }

    public boolean isMessageWriteRequestDelivery() {
        return isPreferenceEnabled("messageWriteRequestDelivery");
    }

    public String getSosCallPhone() {
        return getStringPreference("sosCallPhone");
    }

    public boolean isTextSizeApplyToPreferences() {
        return isPreferenceEnabled("textSizeApplyToPreferences");
    }

    /**
     * The older boolean flag and the newer position setting both enable this; the position text is
     * read raw, so the "bottom" fallback in getStringPreference does not apply here.
     */
    public boolean isMessageWriteSendButtonShowTop() {
        return isPreferenceEnabled("messageWriteSendButtonShowTop") ||
                getString("messageWriteSendButtonShowPosition").equals("top");
    }

    /**
     * The absolute value is taken, so a stored "-10" waits 10; unset gives 30, the same as
     * getStringPreference's fallback.
     */
    public int getSosCallWait() {
        return Math.abs(getParsedInt("sosCallWait", 30));
    }

    public boolean isScreensBadgesFromNotifications() {
        return isPreferenceEnabled("screensBadgesFromNotifications");
    }

    /**
     * The sticky layout is chosen either by the older flag or by the position value "sticky",
     * which the same setting cannot hold together with "top".
     */
    public boolean isMessageWriteStickyLayout() {
        return isPreferenceEnabled("messageWriteStickyLayout") ||
                getString("messageWriteSendButtonShowPosition").equals("sticky");
    }

    public String getSosSmsPhone() {
        return getStringPreference("sosSmsPhone");
    }

    public boolean isScreensButtonsLabelInverse() {
        return isPreferenceEnabled("screensButtonsLabelInverse");
    }

    public boolean isMessageWriteToSystemApplication() {
        return isPreferenceEnabled("messageWriteToSystemApplication");
    }

    public String getSosSmsText() {
        return getStringPreference("sosSmsText");
    }

    public boolean isPhoneCallCollapseButton() {
        return isPreferenceEnabled("phoneCallCollapseButton");
    }

    /**
     * In system mode the stored flag is ignored and the result is always true.
     */
    public boolean isMessageWriteDefaultApplication() {
        if (AppConfig.getInstance().isSystemMode()) {
            return true;
        } else {
            return isPreferenceEnabled("messageWriteDefaultApplication");
        }
    }

    /**
     * Same handling as getSosCallWait: default 30, sign dropped.
     */
    public int getSosSmsWait() {
        return Math.abs(getParsedInt("sosSmsWait", 30));
    }

    public boolean isPhoneCallConfirmActions() {
        return isPreferenceEnabled("phoneCallConfirmActions");
    }

    /**
     * In system mode the prompt is never shown; otherwise the stored flag, which defaults to true,
     * decides.
     */
    public boolean isMessagesDefaultAppAskWhenEnterMessages() {
        if (AppConfig.getInstance().isSystemMode()) {
            return false;
        } else {
            return isPreferenceEnabled("messagesDefaultAppAskWhenEnterMessages");
        }
    }

    /**
     * Returns the stored value of the key, or its default when nothing is stored.
     */
    @Override
    public String getStringPreference(String key) {
        // A stored value wins over every fallback below, even when it is empty.
        if (hasKey(key)) {
            return getStringOrNull(key);
        } else if (key.matches("iconSignalType")) {
            return "phone";
        } else if (key.equals("screenOrientation")) {
            // Numeric keys delegate to their typed getters, so the text returned repeats their
            // defaults, e.g. "45" read back for a stored medium text size, or "30" when none is
            // stored.
            return String.valueOf(getScreenOrientation());
        } else if (key.equals("safeBorders")) {
            return String.valueOf(getSafeBorders());
        } else if (key.equals("textSize")) {
            return String.valueOf(getTextSize());
        } else if (key.equals("messageSmsNotificationVibrationDuration")) {
            return String.valueOf(getMessageSmsNotificationVibrationDuration());
        } else if (key.equals("messageSmsNotificationRepeatDuration")) {
            return String.valueOf(getMessageSmsNotificationRepeatDuration());
        } else if (key.equals("language")) {
            return getLanguage();
        } else if (key.equals("applicationsPreferencesShowOn")) {
            return getApplicationsPreferencesShowOn();
        } else if (key.equals("screensSwipeType")) {
            return "home to right";
        } else if (key.equals("sosSmsPhone")) {
            return "";
        } else if (key.equals("sosSmsText")) {
            // The SOS message text falls back to a localised string resource rather than a
            // literal.
            return context.getString(ResourceIds.sosSmsTextDefault);
        } else if (key.equals("sosSmsWait")) {
            return "30";
        } else if (key.equals("sosCallPhone")) {
            return "";
        } else if (key.equals("sosCallWait")) {
            return "30";
        } else if (key.equals("applicationsRecentCount")) {
            return "5";
        } else if (key.equals("applicationsDpi")) {
            return "0";
        } else if (key.equals("messagesThreadFixMessagesCount")) {
            return "0";
        } else if (key.equals("phoneCallAudioRoute")) {
            return "0";
        } else if (key.equals("dialerEmergencyNumberAction")) {
            return "call";
        } else if (key.equals("phoneCallEmptyRowsOnTopCount")) {
            return "0";
        } else if (key.equals("phoneCallPhotoRowsCount")) {
            return "0";
        } else if (key.equals("callLogGroup")) {
            return "";
        } else if (key.equals("control")) {
            return "short";
        } else if (key.equals("messageSmsNotificationSystemPriority")) {
            return "0";
        } else if (key.matches(ScreenPreferences.layoutKey("\\d+"))) {
            return LayoutSource.buildLayoutKey("2x4");
        } else if (key.matches("preferencesPhoneCallRingingNotificationOptions")) {
            return "0";
        } else if (key.matches("messageWriteSendButtonShowPosition")) {
            return "bottom";
        } else if (key.matches("screensButtonsTextSize")) {
            return "100%";
        } else if (key.matches("screensButtonsTextPosition")) {
            return "bottom";
        } else if (key.matches("screensButtonsIconSize")) {
            return "320";
        } else if (key.matches("contactsSearch")) {
            return "";
        } else if (key.matches("theme")) {
            return "";
        } else if (key.matches("themeExternal")) {
            return "";
        } else if (key.equals("dialerSymbols")) {
            return "*,+,#";
        } else {
            // Any key not stored and not listed here throws, so a new string setting read through
            // this method needs its own branch.
            throw new IllegalStateException("No default preference set");
        }
    }

    public boolean isPhoneCallEndQuestion() {
        return isPreferenceEnabled("phoneCallEndQuestion");
    }

    public boolean isNavigationBarBlack() {
        return isPreferenceEnabled("navigationBarBlack");
    }

    /**
     * Unset gives 30, which falls in the smallest band.
     */
    public int getTextSize() {
        return getParsedInt("textSize", 30);
    }

    public boolean isRingingNotificationFullScreen() {
        // Option 0 is the only full-screen choice, and it is also the value read when nothing is
        // stored.
        return getPreferencesPhoneCallRingingNotificationOptions() == 0;
    }


    public boolean isPhoneDefaultAppAskWhenEnterPhone() {
        return isPreferenceEnabled("phoneDefaultAppAskWhenEnterPhone");
    }

    /**
     * An external theme takes precedence: the index is 0 whenever one is set, whatever the stored
     * internal theme.
     */
    public int getThemeIndex() {
        if (hasThemeExternal()) {
            return 0;
        } else {
            return getParsedInt("theme", 0);
        }
    }

    /**
     * True for options 0 and 1. Option 0 is also the value read when the key is unset, and it is
     * the one isRingingNotificationFullScreen tests.
     */
    public boolean isRingingNotificationHeadsUp() {
        if (getPreferencesPhoneCallRingingNotificationOptions() == 0) {
            return true;
        } else {
            return getPreferencesPhoneCallRingingNotificationOptions() == 1;
        }
    }

    public boolean isPhoneCallRingingDeleteSwipeRejectCall() {
        return isPreferenceEnabled("phoneCallRingingDeleteSwipeRejectCall");
    }

    /**
     * Unset gives "" through getStringPreference, which hasThemeExternal treats as no external
     * theme.
     */
    public String getThemeExternal() {
        return getStringPreference("themeExternal");
    }

    public boolean isPhoneCallRingingStartCallScreen() {
        return isPreferenceEnabled("phoneCallRingingStartCallScreen");
    }

    public boolean isPreferencesMenuProtect() {
        return isPreferenceEnabled("preferencesMenuProtect");
    }

    /**
     * Both current counts are read before the edit is committed, so each goes up by exactly one.
     * commit writes synchronously, so the new counts and the last used version are on disk when
     * this returns.
     */
    public void recordRun() {
        final SharedPreferences.Editor edit = getPreferences().edit();
        edit.putInt("runCount", 1 + getRunCount());
        edit.putInt("lastUsedVersion", AppConfig.getVersionCode(context));
        edit.putInt(getRunCountKey(), 1 + getRunCountOfVersion());
        edit.commit();
    }

    public boolean isPhoneCallControlVolumeButtons() {
        return isPreferenceEnabled("phoneCallControlVolumeButtons");
    }

    public boolean isPreferencesMenuProtectSystemSettingsMenu() {
        return isPreferenceEnabled("preferencesMenuProtectSystemSettingsMenu");
    }

    /**
     * Read, add one, write; the new count is stored through the private setter.
     */
    public void incrementSmsSent() {
        setSmsSent(getSmsSent() + 1);
    }

    /**
     * Constant false regardless of any stored value.
     */
    public boolean isAlwaysDisabled() {
        return false;
    }

    public boolean isPhoneCallRingtoneOurSound() {
        return isPreferenceEnabled("phoneCallRingtoneOurSound");
    }

    /**
     * The disclaimer key holds "agree" or "disagree"; unset matches neither, so this and
     * isDisclaimerDisagreed can both be false.
     */
    public boolean isDisclaimerAgreed() {
        return "agree".equals(getString("disclaimer"));
    }

    public boolean isDialogCancelOnTouchOutside() {
        return isPreferenceEnabled("dialogCancelOnTouchOutside");
    }

    public boolean isMessagesSimDialog() {
        return isPreferenceEnabled("messagesSimDialog");
    }

    public boolean isDisclaimerDisagreed() {
        return "disagree".equals(getString("disclaimer"));
    }

    public boolean isFixClearCacheOnHome() {
        return isPreferenceEnabled("fixClearCacheOnHome");
    }

    public boolean isScreensSwipe() {
        return isPreferenceEnabled("screensSwipe");
    }

    /**
     * True until recordRun first commits a count.
     */
    public boolean isRunCountZero() {
        return 0 == getRunCount();
    }

    public boolean isContactShowAllItems() {
        return isPreferenceEnabled("contactShowAllItems");
    }

    public boolean isScreensSetButtonDefaultLabel() {
        return isPreferenceEnabled("screensSetButtonDefaultLabel");
    }

    /**
     * Reads the counter for the current version code only, so it turns true again after a version
     * change.
     */
    public boolean isFirstRunOfVersion() {
        return 0 == getRunCountOfVersion();
    }

    /**
     * Matches by substring, not by equality, against the control value, which defaults to "short".
     */
    public boolean isControlLong() {
        return getControl().contains("long");
    }

    public boolean isScreensWidgetButtonsClickable() {
        return isPreferenceEnabled("screensWidgetButtonsClickable");
    }

    public boolean isBoughtForced() {
        return isPreferenceEnabled("boughtForced");
    }

    public boolean isControlShort() {
        return getControl().contains("short");
    }

    public boolean isPhoneShowActiveCallButton() {
        return isPreferenceEnabled("phoneShowActiveCallButton");
    }

    /**
     * Merged items are kept in one comma-separated string. Adding "c" to "a,b" gives "a,b,c", and
     * adding to an empty string gives "c" with no leading comma. Presence is tested by substring,
     * so text already contained anywhere in the string is not appended again.
     */
    public void addBoughtMerged(String merged) {
        final String bought = getBoughtMerged();
        final String separator = TextUtils.isEmpty(bought) ? "" : ",";
        final String update = bought.contains(merged) ? bought : bought + separator + merged;

        putString("boughtMerged", update);
    }

    public boolean isIconSignalPhone() {
        return "phone".equals(getStringPreference("iconSignalType"));
    }

    public boolean isCallLogDeleteSystem() {
        return isPreferenceEnabled("callLogDeleteSystem");
    }

    public boolean isPhoneShowAddContactButton() {
        return isPreferenceEnabled("phoneShowAddContactButton");
    }

    /**
     * Stores null under the key instead of an empty string.
     */
    public void clearBoughtMerged() {
        putString("boughtMerged", null);
    }

    /**
     * True only when "wifi" is stored; unset falls back to "phone".
     */
    public boolean isIconSignalWifi() {
        return "wifi".equals(getStringPreference("iconSignalType"));
    }

    public boolean isContactDetailDelete() {
        return isPreferenceEnabled("contactDetailDelete");
    }

    public boolean isApplicationsSearchShow() {
        return isPreferenceEnabled("applicationsSearchShow");
    }

    /**
     * Default 0, the same value getStringPreference returns for this key.
     */
    public int getApplicationsDpi() {
        return getParsedInt("applicationsDpi", 0);
    }

    public boolean isNotStartWithPreferencesInIntent() {
        return !isStartWithPreferencesInIntent();
    }

    public boolean isMessageDetailDelete() {
        return isPreferenceEnabled("messageDetailDelete");
    }

    public boolean isCallAudioRouteButtonShow() {
        return isPreferenceEnabled("callAudioRouteButtonShow");
    }

    public boolean isStartWithPreferencesInIntent() {
        return isPreferenceEnabled("startWithPreferencesInIntent");
    }

    public boolean isContactDialInsteadShowPopup() {
        return isPreferenceEnabled("contactDialInsteadShowPopup");
    }

    public boolean isCallDurationButtonShow() {
        return isPreferenceEnabled("callDurationButtonShow");
    }

    /**
     * Boolean lookup with a per-key fallback: the defaults map entry if present, otherwise false.
     * A stored value always overrides both.
     */
    public boolean isPreferenceEnabled(String key) {
        final Boolean value = (Boolean) defaults.get(key);
        return getBoolean(key, null != value ? value : Boolean.FALSE);
    }

    /**
     * Half-open band: 45 through 59 is medium, 60 and above is large, and 30 or below is smallest,
     * so a value such as 40 belongs to none of the three.
     */
    public boolean isTextSizeMedium() {
        final int size = getTextSize();
        return size >= 45 && size < 60;
    }

    public boolean isDialerDialInsteadShowPopup() {
        return isPreferenceEnabled("dialerDialInsteadShowPopup");
    }

    public boolean isCallHoldButtonShow() {
        return isPreferenceEnabled("callHoldButtonShow");
    }

    public String getBoughtMerged() {
        return getString("boughtMerged");
    }

    public boolean isTextSizeLarge() {
        return getTextSize() >= 60;
    }

    /**
     * Unset gives "call" through getStringPreference, so this is the emergency action by default
     * and the dialer variants are false.
     */
    public boolean isDialerEmergencyActionCall() {
        return "call".equals(getDialerEmergencyNumberAction());
    }

    public boolean isCallKeypadButtonShow() {
        return isPreferenceEnabled("callKeypadButtonShow");
    }

    public String getBoughtMergedInherited() {
        return getString("boughtMergedInherited");
    }

    public boolean isTextSizeSmallest() {
        return getTextSize() <= 30;
    }

    public boolean isDialerEmergencyActionDefaultDialer() {
        return "defaultDialer".equals(getDialerEmergencyNumberAction());
    }

    public boolean isCallMuteButtonShow() {
        return isPreferenceEnabled("callMuteButtonShow");
    }

    /**
     * Stored as text by the matching setter and parsed back here with a default of 0.
     */
    public int getPhoneCallEmptyRowsOnTopCount() {
        return getParsedInt("phoneCallEmptyRowsOnTopCount", 0);
    }

    public boolean hasThemeExternal() {
        return !TextUtils.isEmpty(getThemeExternal());
    }

    public boolean isDialerEmergencyActionDialer() {
        return "dialer".equals(getDialerEmergencyNumberAction());
    }

    public boolean isContactShowMessageInPopup() {
        return isPreferenceEnabled("contactShowMessageInPopup");
    }

    /**
     * Read raw; getStringPreference would give "" for this key when unset.
     */
    public String getCallLogGroup() {
        return getString("callLogGroup");
    }

    /**
     * Also true whenever an external theme is set, because getThemeIndex returns 0 then.
     */
    public boolean isThemeDefault() {
        return getThemeIndex() == 0;
    }

    public boolean isDialerFieldFontSmaller() {
        return isPreferenceEnabled("dialerFieldFontSmaller");
    }

    public boolean isPhoneContactsButtonShow() {
        return isPreferenceEnabled("phoneContactsButtonShow");
    }

    public int getPhoneCallPhotoRowsCount() {
        return getParsedInt("phoneCallPhotoRowsCount", 0);
    }

    public void setApplicationsPreferencesShowOn(String applicationsPreferencesShowOn) {
        putString("applicationsPreferencesShowOn", applicationsPreferencesShowOn);
    }

    public boolean isDialerFieldLongPressClear() {
        return isPreferenceEnabled("dialerFieldLongPressClear");
    }

    public boolean isContactsShowSwitcherToFavourites() {
        return isPreferenceEnabled("contactsShowSwitcherToFavourites");
    }

    public String getContactsSearch() {
        return getStringPreference("contactsSearch");
    }

    /**
     * Package-private, so only code in this package can set the inherited merged value.
     */
    void setBoughtMergedInherited(String merged) {
        putString("boughtMergedInherited", merged);
    }

    public boolean isDialerPlayDtmf() {
        return isPreferenceEnabled("dialerPlayDtmf");
    }

    public boolean isContactsShowWithPhoneOnly() {
        return isPreferenceEnabled("contactsShowWithPhoneOnly");
    }

    public boolean isPhoneMissedCallsShow() {
        return isPreferenceEnabled("phoneMissedCallsShow");
    }

    /**
     * The symbols the dialer offers, stored comma separated; "*", "+" and "#" until changed.
     */
    public List<String> getDialerSymbols() {
        // Splitting "*,+,#" gives three items; Arrays.asList returns a fixed-size list, so callers
        // cannot add or remove entries.
        return Arrays.asList(getStringPreference("dialerSymbols").split(","));
    }

    /**
     * A list of numbers (the call and message filter lists) stored as one text joined by "~".
     * Nothing stored gives no items.
     */
    public String[] getStringArray(String key) {
        final String value = getString(key);
        // "123~456" gives two items, and a value with no "~" gives a single item.
        return TextUtils.isEmpty(value) ? new String[0] : value.split("~");
    }

    /**
     * Inverse of getStringArray; the values must not contain "~", or they read back split into
     * more items.
     */
    public void setTildeList(String key, List<String> values) {
        putString(key, TextUtils.join("~", values));
    }

    /**
     * Each filter list below is a thin wrapper over getStringArray with its own key.
     */
    public String[] getMessagesFilterIncomingBlockList() {
        return getStringArray("messagesFilterIncomingBlockList");
    }

    public String[] getPhoneCallFilterOutgoingBlockList() {
        return getStringArray("phoneCallFilterOutgoingBlockList");
    }

    public String[] getPhoneCallFilterIncomingBlockList() {
        return getStringArray("phoneCallFilterIncomingBlockList");
    }

    public String[] getPhoneCallFilterIncomingAcceptImmediatelyList() {
        return getStringArray("phoneCallFilterIncomingAcceptImmediatelyList");
    }

    /**
     * Whether one of the numbers is the number, compared as phone numbers: "+421 905 000 111" as
     * typed in a list matches "+421905000111".
     */
    public static boolean containsNumber(String[] numbers, String number) {
        // Returns at the first match, and an empty list gives false; a null array would throw
        // before the loop starts.
        for (String listed : numbers) {
            if (PhoneNumberUtils.compare(listed, number)) {
                return true;
            }
        }
        return false;
    }
}
