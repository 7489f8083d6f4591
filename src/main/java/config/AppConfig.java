package config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.prefs.AppPreferences;
import app.tracking.ActivityThemes;
import functions.FunctionItem;
import launcher.screen.DefaultScreenFactory;
import launcher.screen.ScreenFactory;

import name.welbeza.android.launcher.activity.location.CoordinateListener;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * The switches of this edition of the launcher (also reached as AppVersion, AppInfo and the edition
 * AppSettings): it has its own phone, messages and SOS screens, is the full (not lite) build, sells
 * through billing. Also its links, version, settings file and the licence read from the stored
 * purchases.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Set by refreshLicense from the purchases that billing stored; nothing else sets it.
     */
    private boolean purchased;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static AppConfig instance() {
        return INSTANCE;
    }

    public static AppConfig get() {
        return INSTANCE;
    }

    public static AppConfig getSettings() {
        return INSTANCE;
    }

    /**
     * The settings screen writes the default preferences, so the app reads the same file.
     */
    public SharedPreferences sharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * Summary of the "update" setting: the version now installed.
     */
    public static String getUpdateSummary(Activity activity) {
        return packageInfo(activity).versionName;
    }

    public String getAppCode() {
        return "bigmessages";
    }

    // Features of this edition

    public boolean isPhoneEnabled() {
        return true;
    }

    public boolean isMessagesEnabled() {
        return true;
    }

    public boolean isPhoneDisabled() {
        return !isPhoneEnabled();
    }

    public boolean isMessagesDisabled() {
        return !isMessagesEnabled();
    }

    public boolean hasPhone() {
        return isPhoneEnabled();
    }

    public boolean hasMessages() {
        return isMessagesEnabled();
    }

    public boolean isSosSmsEnabled() {
        return true;
    }

    public boolean isSosTileEnabled() {
        return true;
    }

    public boolean isRingtoneTileEnabled() {
        return true;
    }

    public boolean isSmsDefaultSupported() {
        return isMessagesEnabled();
    }

    public boolean isDialerDefaultSupported() {
        return isPhoneEnabled();
    }

    public boolean isMessageWriteSupported() {
        return isMessagesEnabled();
    }

    public boolean isNoActivityPopupSupported() {
        return isPhoneEnabled();
    }

    /**
     * Without the messages screens, SOS hands its SMS to the messaging app.
     */
    public boolean isSmsIntentEnabled() {
        return isMessagesDisabled();
    }

    public boolean isSmsIntentDirect() {
        return false;
    }

    /**
     * Not preinstalled as the system's messaging app, so the user's choices decide.
     */
    public boolean isSystemMode() {
        return false;
    }

    public String getCustomLanguage() {
        return null;
    }

    public boolean isLite() {
        return false;
    }

    public static boolean isReducedMode() {
        return false;
    }

    /**
     * The home screen's slots 5 and 6 hold the settings and app tiles, not contacts and home.
     */
    public static boolean isFeatureEnabled() {
        return false;
    }

    public boolean usesCompactMessageWrite() {
        return false;
    }

    public boolean isScreenNameShown() {
        return true;
    }

    public boolean showDayPrefix() {
        return false;
    }

    public boolean isDefaultLabelForced() {
        return false;
    }

    public boolean isTextRendererEnabled() {
        return true;
    }

    public boolean isExtraActionEnabled() {
        return false;
    }

    public boolean isBackgroundHighlighted() {
        return false;
    }

    public boolean isBillingEnabled() {
        return true;
    }

    public boolean isDonationVisible() {
        return true;
    }

    // Links, from the resources

    public String getManualUrl(Context context) {
        return context.getString(R.string.manualUrl);
    }

    public String getMessageDownloadUrl(Context context) {
        return context.getString(R.string.messageDownloadUrl);
    }

    public String getPhoneDownloadUrl(Context context) {
        return context.getString(R.string.phoneDownloadUrl);
    }

    // Licence

    /**
     * Reads the licence from the purchases that billing stored ("boughtMerged"). Purchases handed
     * over by another app and the forced flag are not purchases of this app and count for nothing.
     */
    public void refreshLicense(Context context) {
        purchased = !TextUtils.isEmpty(new AppPreferences(context).getBoughtMerged());
    }

    public void applyBoughtState(Activity activity) {
        refreshLicense(activity);
    }

    public boolean isPurchased() {
        return purchased;
    }

    public AppConfig getPurchaseChecker(Activity activity) {
        return this;
    }

    /**
     * @return true when the licence is not bought: the buy screen is opened instead, and the caller
     * stops.
     */
    public boolean showIfNotPurchased(Activity activity) {
        refreshLicense(activity);
        if (purchased) {
            return false;
        }
        activity.startActivity(new Intent().setClassName(activity, "name.welbeza.android.launcher.activity.BuyActivity"));
        return true;
    }

    // Hooks the screens call; this edition adds nothing to them

    public AppConfig features(Context context) {
        return this;
    }

    public AppConfig forActivity(Activity activity) {
        return this;
    }

    public boolean blockNewScreen(Activity activity) {
        return showIfNotPurchased(activity);
    }

    public void applyTheme(Activity activity) {
        ActivityThemes.applyTheme(activity);
    }

    public String prepareMessage(Context context, String text) {
        return text;
    }

    public void onComposerReady(Activity activity) {
    }

    public void decorateCallLogItem(View view, Cursor cursor) {
    }

    public boolean handleKeyUp(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityResumed(Activity activity) {
    }

    public void preStart(Activity activity) {
    }

    public void onResumeCheck(Activity activity) {
    }

    public void protectPreference(Activity activity, String key) {
    }

    public void register(Activity activity) {
    }

    // The home screens of this edition: the default screens and tiles, handed on unchanged

    public ScreenFactory getScreenFactory() {
        return new DefaultScreenFactory();
    }

    public boolean useCustomTile() {
        return false;
    }

    public FunctionItem createCustomTile(Activity activity) {
        return null;
    }

    public AppConfig getItemDecorator(Activity activity) {
        return this;
    }

    public FunctionItem decorate(int viewId, Activity activity, FunctionItem item) {
        return item;
    }

    public void startSmsTracking(Context context, String phone, CoordinateListener location) {
    }

    public void startCallTracking(Context context, String phone, CoordinateListener location) {
    }

    // SOS

    /**
     * The SOS text, followed by a link to the last location fix when the settings ask for the
     * location and a fix has come.
     */
    public String buildSmsBody(Context context, String text, CoordinateListener location) {
        if (!new AppPreferences(context).isSosSmsGsmLocation() || location.coordinates == null) {
            return text;
        }
        return context.getString(R.string.sosSmsLocation, text, location.coordinates);
    }
}
