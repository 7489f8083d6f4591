/*
 * Turns user actions and app events into analytics events, each made of a numeric value, the app
 * code from AppConfig, an action and a description. Every track method fixes the action and
 * description and picks the value, which is 1 for plain occurrences and a count, id or hash
 * otherwise; sendEvent then adds the app code and passes everything to sendEventRaw. The context
 * is stored but not used by any of the shown methods.
 */
package app.tracking;

import android.content.Context;

import config.AppConfig;

import text.StringHash;

public class AnalyticsTracker {

    private final Context context;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    private void sendEvent(Long value, String action, String description) {
        // The app code is read from AppConfig on each event instead of being cached in the
        // tracker.
        sendEventRaw(value, AppConfig.getInstance().getAppCode(), action, description);
    }

    private void sendEventRaw(Long value, String code, String action, String description) {
    }

    public void trackCustomTheme(String value) {
        sendEvent(1L, "CustomTheme", value);
    }

    public void trackAddContactFromCallLog() {
        sendEvent(1L, "ClickEvent", "AddContactFromCallLog");
    }

    public void trackAddContactFromDialer() {
        sendEvent(1L, "ClickEvent", "AddContactFromDialer");
    }

    public void trackPreferenceGA(Boolean value) {
        // The parameter is a boxed Boolean, so a null value throws NullPointerException when it is
        // unboxed; true sends 1 and false sends 0.
        sendEvent(value ? 1L : 0L, "Preferences", "GA");
    }

    public void trackButtonCustomized(String value) {
        sendEvent(1L, "ButtonCustomized", value);
    }

    public void trackScreenButtonChanged(int localScreenId, int buttonId) {
        // The screen and button ids are joined as text, so screen 3 with button 7 gives "3.7", and
        // StringHash turns that string into the value sent.
        Long value = StringHash.hash(localScreenId + "." + buttonId);
        sendEvent(value, "Screens", "ButtonChanged");
    }

    public void trackPhoneButton(int buttonId) {
        // The value is the button id itself rather than a count.
        sendEvent(Long.valueOf(buttonId), "ClickEvent", "PhoneButton");
    }

    public void trackCameraButton() {
        sendEvent(1L, "ClickEvent", "CameraButton");
    }

    public void trackDialFromPopup() {
        sendEvent(1L, "ClickEvent", "DialFromPopup");
    }

    public void trackGalleryButton() {
        sendEvent(1L, "ClickEvent", "GalleryButton");
    }

    public void trackCustomIcon(String value) {
        sendEvent(1L, "CustomIcon", value);
    }

    public void trackMmsDelivered() {
        sendEvent(1L, "Delivery", "MMSDeliver");
    }

    public void trackMyContactsList(int value) {
        sendEvent(Long.valueOf(value), "ClickEvent", "MyContactsList");
    }

    public void trackNagScreenClicked() {
        sendEvent(1L, "ClickEvent", "NagScreenClicked");
    }

    public void trackScreenCreated(int screenId) {
        sendEvent(Long.valueOf(screenId), "Screens", "ScreenCreated");
    }

    public void trackScreenCreatedById(int screenId) {
        // Sends exactly the same event as trackScreenCreated, so the two cannot be told apart in
        // the data.
        sendEvent(Long.valueOf(screenId), "Screens", "ScreenCreated");
    }

    public void trackSmsDelivered() {
        sendEvent(1L, "Delivery", "SMSDeliver");
    }

    public void trackSmsForwarded() {
        sendEvent(1L, "ClickEvent", "SMSForwarded");
    }

    public void trackSmsFromPopup() {
        sendEvent(1L, "ClickEvent", "SMSFromPopup");
    }

    public void trackSmsSent(int value) {
        // The value carries the caller's number, for example a count, instead of the fixed 1.
        sendEvent(Long.valueOf(value), "ClickEvent", "SMSSent");
    }

    public void trackSmsResent() {
        sendEvent(1L, "ClickEvent", "SMSResent");
    }

    public void trackSosCall() {
        sendEvent(1L, "ClickEvent", "SOSCall");
    }

    public void trackSosCallSet() {
        sendEvent(1L, "Preferences", "SOSCallSet");
    }

    public void trackSosSms() {
        sendEvent(1L, "ClickEvent", "SOSSMS");
    }

    public void trackSosSmsSet() {
        sendEvent(1L, "Preferences", "SOSSMSSet");
    }

    public void trackStarredList(int value) {
        sendEvent(Long.valueOf(value), "ClickEvent", "StarredList");
    }
}
