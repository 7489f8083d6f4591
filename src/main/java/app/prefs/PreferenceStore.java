/*
 * Wraps the SharedPreferences object that AppConfig provides, opened once in the constructor and
 * reused by every getter and setter. Reads fall back to the default, "" or null when a key is
 * missing or holds another type. Writes commit synchronously, and string writes to the two SOS
 * phone keys also report an analytics event.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.LinkedHashSet;

import app.tracking.AnalyticsTracker;
import utils.ContactIdUtils;
import utils.StringSets;
import config.AppConfig;

abstract class PreferenceStore {

    /**

     * Helper for checking existence of keys

     */

    boolean hasKey(String key) {

        return preferences.contains(key);

    }

    public boolean getBoolean(String key, boolean defValue) {

        return getPreferences().getBoolean(key, defValue);

    }

    /**
     * The stored text, or null when absent, goes to ContactIdUtils.parseOrDefault together with
     * the default.
     */
    int getParsedInt(String key, int defValue) {

        return ContactIdUtils.parseOrDefault(getStringOrNull(key), defValue);

    }

    int getInt(String key, int defValue) {

        try {

            // SharedPreferences throws ClassCastException when the key holds a non-int value; the
            // catch turns that into the default.
            return getPreferences().getInt(key, defValue);

        } catch (Exception ex) {

            return defValue;

        }

    }

    LinkedHashSet getLinkedSet(String key) {

        // A missing key reads as "", so StringSets.parseSet receives an empty string rather than
        // null.
        return StringSets.parseSet(getString(key));

    }

    final Context context;

    private final SharedPreferences preferences;



    public PreferenceStore(Context context) {

        this.context = context;

        this.preferences = openPreferences(context);

    }

    SharedPreferences getPreferences() {

        return preferences;

    }

    public String getString(String key) {

        return getPreferences().getString(key, "");

    }

    String getStringOrNull(String key) {

        return getPreferences().getString(key, null);

    }

    /**

     * The stored text, or "" when nothing is stored; AppPreferences adds the defaults.

     */

    public String getStringPreference(String key) {

        return getString(key);

    }

    Uri getUri(String key) {

        try {

            // A missing key hands null to Uri.parse; any exception it throws becomes a null
            // result.
            return Uri.parse(getStringOrNull(key));

        } catch (Exception ex) {

            return null;

        }

    }

    SharedPreferences openPreferences(Context context) {

        return AppConfig.instance().sharedPreferences(context);

    }

    void putInt(String key, int value) {

        SharedPreferences.Editor editor = getPreferences().edit();

        editor.putInt(key, value);

        // commit() blocks until the value is written to storage, unlike apply().
        editor.commit();

    }

    void putUri(String key, Uri uri) {

        try {

            // A null Uri stores null, which the editor treats as removing the key.
            putString(key, uri != null ? uri.toString() : null);

        } catch (Exception ignore) { }

    }

    public void putString(String key, String value) {

        SharedPreferences.Editor editor = getPreferences().edit();

        editor.putString(key, value);

        editor.commit();

        // Runs after the commit, so the analytics event is only sent once the phone number is
        // saved.
        trackSosPhoneSet(key, value);

    }

    public void putBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = getPreferences().edit();

        editor.putBoolean(key, value);

        editor.commit();

    }

    private void trackSosPhoneSet(String key, String value) {

        if ("sosCallPhone".equals(key)) new AnalyticsTracker(context).trackSosCallSet();

        if ("sosSmsPhone".equals(key)) new AnalyticsTracker(context).trackSosSmsSet();

    }

}
