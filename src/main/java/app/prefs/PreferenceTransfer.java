/*
 * Moves a fixed allowlist of user preferences through an Intent extra named "BIGPreferences" that
 * holds a serializable map. Export starts from every stored entry, overwrites the typed keys with
 * the values AppPreferences reports, and keeps only EXPORT_KEYS. Import reads that map from an
 * Intent, writes each requested key according to the type list it appears in, then runs Cleanup.
 * Booleans travel as Boolean, while string and int keys both travel and are stored as text.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.ContactIdUtils;
import ui.Cleanup;
import config.AppConfig;

public abstract class PreferenceTransfer {

    /**
     * Only these keys survive export; a key missing here is dropped even if it is stored and typed
     * below.
     */
    public static final String[] EXPORT_KEYS = {"callLogDeleteSystem", "callLogGroup", "callWithSpeakerphoneOn", "phoneCallConfirmActions", "callKeypadButtonShow", "callAudioRouteButtonShow", "callDurationButtonShow", "callHoldButtonShow", "callMuteButtonShow", "callSIMButtonShow", "contactDetailDelete", "contactDetailMore", "contactDetailSystem", "contactDetailSystemEdit", "contactDetailEdit", "contactShowSetStar", "contactShowAllItems", "contactShowMessageInPopup", "contactDialInsteadShowPopup", "contactShowPhoneOptionsTitle", "contactsShowWithPhoneOnly", "contactsShowSurnameFirst", "contactsShowSwitcherToFavourites", "contactsSearch", "dialerPlayDtmf", "dialerDialInsteadShowPopup", "dialerFieldFontSmaller", "dialerFieldLongPressClear", "fullScreen", "hapticFeedback", "dialogCancelOnTouchOutside", "language", "longPressPopup", "longPressSpeach", "messageDetailDelete", "messageDetailCallButtonShow", "messageDetailForwardButtonShow", "messageDetailReplyButtonShow", "messageDetailResendButtonShow", "messageSendToastResultOkShow", "messageSmsNotificationSystem", "messageSmsNotificationSystemPriority", "messageSmsNotificationSystemRingTone", "messageSmsNotificationSystemFullScreen", "messageSmsNotificationSystemDeleteSeen", "messageSmsNotification", "messageDetailInfo", "messageSmsNotificationRepeatDuration", "messageSmsNotificationRingTone", "messageSmsNotificationVibrationDuration", "messageWriteDefaultApplication", "messageWriteRequestDelivery", "messageWriteStickyLayout", "messageWriteSendButtonShowTop", "messageWriteSendButtonShowPosition", "messageWriteToSystemApplication", "messagesSmsReceiverOwnImplementation", "messagesSimDialog", "messageDeleteAllMessagesButtonShow", "navigationBarBlack", "phoneShowActiveCallButton", "phoneShowAddContactButton", "phoneStarredButtonShow", "phoneContactsButtonShow", "phoneDialerButtonShow", "phoneDeleteAllCallsButtonShow", "phoneRecentCallsShow", "phoneCallRingingStartCallScreen", "phoneCallRingingHeadsUpNotification", "phoneCallRingingHeadsFullScreenUpNotification", "phoneCallRingingDeleteSwipeRejectCall", "safeBorders", "screenOrientation", "talkbackWithoutProgramName", "textSize", "textSizeApplyToPreferences", "theme", "themeExternal", "contactsApplication", "dialerApplication", "messageMMSApplication", "phoneCallEmptyRowsOnTopCount", "phoneCallPhotoRowsCount", "phoneCallAudioRoute", "phoneCallRingtoneOurSound", "phoneCallCollapseButton", "control", "dialerEmergencyNumberAction", "enableDisabledItems", "phoneCallControlVolumeButtons", "phoneCallEndQuestion"};

    /**
     * Both names refer to the same array object as EXPORT_KEYS, so changing an element through any
     * of them changes all three.
     */
    public static final String[] EXPORT_KEYS_ALIAS = EXPORT_KEYS;

    public static final String[] EXPORT_KEYS_COPY = EXPORT_KEYS_ALIAS;

    /**
     * Membership here makes export read isPreferenceEnabled and import call putBoolean;
     * AdminCommands uses the same list for its set command.
     */
    private static final String[] BOOLEAN_KEYS = {"privacyPolicyAnalyticsSendData", "applicationsRecentShow", "applicationsSearchShow", "applicationsSearchAnywhere", "applicationsTableShow", "callLogDeleteSystem", "callWithSpeakerphoneOn", "callKeypadButtonShow", "callAudioRouteButtonShow", "callDurationButtonShow", "callHoldButtonShow", "callMuteButtonShow", "callSIMButtonShow", "phoneCallControlVolumeButtons", "phoneCallEndQuestion", "phoneCallConfirmActions", "phoneCallCollapseButton", "contactDetailDelete", "contactDetailMore", "contactDetailSystem", "contactDetailSystemEdit", "contactDetailEdit", "contactShowSetStar", "contactShowAllItems", "contactShowMessageInPopup", "contactDialInsteadShowPopup", "contactShowPhoneOptionsTitle", "contactsShowWithPhoneOnly", "contactsShowSurnameFirst", "contactsShowSwitcherToFavourites", "dialerPlayDtmf", "dialerDialInsteadShowPopup", "dialerFieldFontSmaller", "dialerFieldLongPressClear", "fixIcons", "fixSmsDoubleSend", "fixTalkbackImageButton", "fixClearCacheOnHome", "fullScreen", "hapticFeedback", "iconAlarmShow", "iconBatteryShow", "iconSignalShow", "iconsBarShow", "dialogCancelOnTouchOutside", "longPressPopup", "longPressSpeach", "licenseIdsSent", "messageDetailDelete", "messageDetailCallButtonShow", "messageDetailForwardButtonShow", "messageDetailReplyButtonShow", "messageDetailResendButtonShow", "messageSendToastResultOkShow", "messageSmsNotificationSystem", "messageSmsNotificationSystemFullScreen", "messageSmsNotificationSystemDeleteSeen", "messageSmsNotification", "messageSmsStore", "messageDetailInfo", "messageWriteDefaultApplication", "messageWriteRequestDelivery", "messageWriteStickyLayout", "messageWriteSendButtonShowTop", "messageWriteToSystemApplication", "messagesDefaultAppAskWhenEnterMessages", "messagesThreadFix", "messagesSmsReceiverOwnImplementation", "messagesSimDialog", "messageDeleteAllMessagesButtonShow", "navigationBarBlack", "phoneShowActiveCallButton", "phoneDefaultAppAskWhenEnterPhone", "phoneShowAddContactButton", "phoneStarredButtonShow", "phoneContactsButtonShow", "phoneDialerButtonShow", "phoneDeleteAllCallsButtonShow", "phoneRecentCallsShow", "phoneCallRingingStartCallScreen", "phoneCallRingingHeadsUpNotification", "phoneCallRingingHeadsFullScreenUpNotification", "phoneCallRingingDeleteSwipeRejectCall", "phoneCallRingtoneOurSound", "preferencesMenuProtect", "preferencesMenuProtectSystemSettingsMenu", "screensBadgesFromNotifications", "screensEcosystemPrivileged", "screensSwipe", "screensSetButtonDefaultLabel", "screensContainMenu", "screensWidgetButtonsClickable", "screensButtonsLabelInverse", "sosCallAutomatic", "sosSmsAutomatic", "sosSmsGsmLocation", "sosSmsGsmLocationWhenFixDelay", "preferencesMenuAddSystemSettings", "preferencesMenuAddScreenEdit", "talkbackWithoutProgramName", "textSizeApplyToPreferences", "unusableActionCheckPhone", "unusableActionCheckMessages", "unusableActionCheckSos", "enableDisabledItems"};

    private static final String[] STRING_KEYS = {"contactsSearch", "applicationsPreferencesShowOn", "iconSignalType", "language", "messageSmsNotificationSystemRingTone", "messageSmsNotificationRingTone", "messageWriteSendButtonShowPosition", "preferencesMenuPassword", "callLogGroup", "runMonth", "sosCallPhone", "sosSmsPhone", "sosSmsText", "screensButtonsIconSize", "screensButtonsTextSize", "screensButtonsTextPosition", "screensSwipeType", "themeExternal", "disclaimer", "contactsApplication", "dialerApplication", "messageMMSApplication", "control", "dialerEmergencyNumberAction"};

    /**
     * These are read and written as strings on export, on import and by AdminCommands, not through
     * putInt.
     */
    private static final String[] INT_KEYS = {"applicationsRecentCount", "applicationsDpi", "messagesThreadFixMessagesCount", "messageSmsNotificationSystemPriority", "messageSmsNotificationRepeatDuration", "messageSmsNotificationVibrationDuration", "safeBorders", "screenOrientation", "sosCallWait", "sosSmsWait", "textSize", "theme", "phoneCallEmptyRowsOnTopCount", "phoneCallPhotoRowsCount", "phoneCallAudioRoute"};

    /**
     * Import writes these with putInt after converting the text with ContactIdUtils.toInt. None of
     * them is in EXPORT_KEYS, so exportPreferences never supplies them.
     */
    private static final String[] HIDDEN_KEYS = {"lastUsedVersion", "runCount", "runCountOf", "smsSent"};

    private static final String[] DRAFT_KEYS = {"messageNewDraftUri"};

    private static final String[] RECENT_KEYS = new String[] {"recentApplications"};

    /**
     * Arrays.asList gives fixed-size views backed by the arrays; each contains call is a linear
     * scan.
     */
    static final List booleanKeyList = Arrays.asList(BOOLEAN_KEYS);
    static final List stringKeyList = Arrays.asList(STRING_KEYS);
    static final List intKeyList = Arrays.asList(INT_KEYS);
    private static final List hiddenKeyList = Arrays.asList(HIDDEN_KEYS);

    public static Intent attachPreferences(Context context, Intent intent) {
        // putExtra returns the same Intent, so the caller gets its own intent back with the map
        // attached. The cast holds because filterKeys builds a HashMap.
        return intent.putExtra("BIGPreferences", (Serializable) exportPreferences(context));
    }

    public static boolean hasExportedPreferences(Activity activity) {
        // True whenever the starting Intent carries the extra, even if the map inside is empty.
        return readExtras(activity.getIntent()) != null;
    }

    /**
     * Copies only keys present in the source, so a listed key that is absent is not added with a
     * null value.
     */
    private static Map filterKeys(Map map, String[] keys) {
        Map result = new HashMap();
        for (String key : keys) {
            if (map.containsKey(key)) result.put(key, map.get(key));
        }
        return result;
    }

    private static Map loadAllPreferences(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // Starts from a copy of every raw stored entry, so keys outside the typed lists keep their
        // stored value and type.
        HashMap result = new HashMap(preferences.getPreferences().getAll());
        // The typed passes overwrite the raw values. If a key appeared in two lists, the later
        // pass would win.
        putPreferences(result, preferences, booleanKeyList, Boolean.class);
        putPreferences(result, preferences, stringKeyList, String.class);
        putPreferences(result, preferences, intKeyList, String.class);
        return result;
    }

    /**
     * clazz selects the getter: String.class uses getStringPreference and Boolean.class uses
     * isPreferenceEnabled. A key whose getter throws keeps its raw value or stays absent.
     */
    private static void putPreferences(HashMap map, AppPreferences preferences, List keys, Class clazz) {
        for (Object key : keys) {
            try {
                if (clazz == String.class) map.put((String) key, preferences.getStringPreference((String) key));
                if (clazz == Boolean.class) map.put((String) key, preferences.isPreferenceEnabled((String) key));
            } catch (Exception ignore) {}
        }
    }

    public static Map exportPreferences(Context context) {
        return filterKeys(loadAllPreferences(context), EXPORT_KEYS);
    }

    private static HashMap readExtras(Intent intent) {
        // Returns null when the Intent lacks the extra; a value of another Serializable type makes
        // the cast throw.
        return (HashMap) intent.getSerializableExtra("BIGPreferences");
    }

    /**
     * Failures while reading or writing are printed and swallowed, so keys written before the
     * failure stay written.
     */
    public static void importPreferences(Activity activity, String[] importKeys) {
        try {
            importFromIntent(activity, importKeys, activity.getIntent());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike importPreferences, this lets exceptions reach the caller, such as a cast error when
     * an extra value has the wrong type.
     */
    public static void importFromIntent(Context context, String[] importKeys, Intent intent) {
        if (intent == null) return;
        Map extras = readExtras(intent);
        applyPreferences(context, importKeys, extras);
    }

    private static void applyPreferences(Context context, String[] importKeys, Map extras) {
        if (extras == null) return;
        AppPreferences preferences = new AppPreferences(context);
        // Only keys that are both requested and present are written. For example, importKeys
        // {"theme","fullScreen"} with an extra holding only theme="2" writes theme as the string
        // "2" and leaves fullScreen untouched.
        for (String key : importKeys) {
            if (extras.containsKey(key)) {
                // The checks are not exclusive, so a key listed in several arrays would be written
                // once per list, with the last write winning.
                if (booleanKeyList.contains(key)) preferences.putBoolean(key, (Boolean) extras.get(key));
                if (hiddenKeyList.contains(key)) preferences.putInt(key, ContactIdUtils.toInt((String) extras.get(key)));
                if (stringKeyList.contains(key)) preferences.putString(key, (String) extras.get(key));
                if (intKeyList.contains(key)) preferences.putString(key, (String) extras.get(key));
            }
        }
        // Runs even when no key matched, as long as the map itself was present.
        Cleanup.runCleanup();
    }

    public static void applyBoughtPurchase(Activity activity) {
        try {
            HashMap extras = readExtras(activity.getIntent());
            // exportPreferences never produces this entry, since the key is not in EXPORT_KEYS.
            // Without the extra the map is null, and the catch swallows the exception, so nothing
            // is stored or applied.
            String bought = (String) extras.get("boughtMerged");
            AppPreferences preferences = new AppPreferences(activity);
            // Written before applyBoughtState is called, so the bought state is applied after the
            // new value is in preferences.
            preferences.setBoughtMergedInherited(bought);
            AppConfig.instance().applyBoughtState(activity);
        } catch (Exception ignore) { }
    }

}
