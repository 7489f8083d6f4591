package app.prefs;

import android.content.Context;
import android.text.TextUtils;

/**
 * The {@code AppNamePrefs} class provides access to the preferred contacts, dialer and messaging
 * applications.
 */
public class AppNamePrefs extends AppPreferences {
    /**
     * Creates a set of preferences that use the specified context.
     *
     * @param context {@link Context}
     */
    public AppNamePrefs(Context context) {
        super(context);
    }

    /** Returns the preferred contacts application. */
    public String getContactsApplication() {
        // The getter and setter share this literal key. Changing it on only one side leaves stored
        // values unreachable.
        return getStringOrNull("contactsApplication");
    }

    /** Returns the preferred dialer application. */
    public String getDialerApplication() {
        return getStringOrNull("dialerApplication");
    }

    /** Returns the preferred messaging application. */
    public String getMessageMmsApplication() {
        // The key spells MMS in upper case, unlike the method names. Reads and writes must use
        // this exact spelling.
        return getStringOrNull("messageMMSApplication");
    }

    /** Returns true if the preferred contacts application is set to a non-empty value. */
    public boolean hasContactsApplication() {
        // TextUtils.isEmpty treats null and "" alike, so a value stored as an empty string counts
        // as unset.
        return !TextUtils.isEmpty(getContactsApplication());
    }

    /** Returns true if the preferred dialer application is set to a non-empty value. */
    public boolean hasDialerApplication() {
        return !TextUtils.isEmpty(getDialerApplication());
    }

    /** Sets the preferred contacts application to the specified value. */
    public void setContactsApplication(String contactsApplication) {
        putString("contactsApplication", contactsApplication);
    }

    /** Sets the preferred dialer application to the specified value. */
    public void setDialerApplication(String dialerApplication) {
        putString("dialerApplication", dialerApplication);
    }

    /** Sets the preferred messaging application to the specified value. */
    public void setMessageMmsApplication(String messageMmsApplication) {
        putString("messageMMSApplication", messageMmsApplication);
    }
}
