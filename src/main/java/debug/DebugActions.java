/*
 * Carries out developer commands against the app's own data and the system providers. Settings
 * travel through one serialized HashMap file: save writes what PreferenceTransfer exports, and
 * load feeds it back through PreferenceTransfer's intent import. The other actions mark calls or
 * SMS read, or show diagnostic text in a dialog. save, load and showCallLog report failures in the
 * UI rather than throwing.
 */
package debug;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Telephony;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import app.prefs.PreferenceTransfer;
import app.res.ResourceIds;
import app.startup2.DialogFacade;
import app.startup2.Toasts;
import calllog.CallLogFactory;
import config.AppConfig;

/**
 * The admin commands' actions (app.prefs.AdminCommands): the settings saved to and loaded from a
 * file, the counts cleared, the messages marked read, the build and the call log shown.
 */
public class DebugActions {

    private final Context context;

    public DebugActions(Context context) {
        this.context = context;
    }

    /**
     * save and load share this path, so load only finds what an earlier save wrote.
     */
    private File getFile() {
        return new File(context.getExternalFilesDir(null), "preferences.bin");
    }

    /**
     * The exported settings (PreferenceTransfer.EXPORT_KEYS) are written to the app's files.
     */
    public void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile()))) {
            // The export is copied into a HashMap so the object stream writes a known serializable
            // map.
            out.writeObject(new HashMap(PreferenceTransfer.exportPreferences(context)));
            Toasts.showToast(context, context.getString(ResourceIds.preferencesSaved, getFile().getPath()));
        } catch (Exception e) {
            Toasts.showToast(context, e.toString());
        }
    }

    public void load() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile()))) {
            // The map is put in an Intent extra because the import reads settings from an intent.
            // A file holding anything other than a HashMap fails the cast and ends in the error
            // toast.
            final Intent carrier = new Intent().putExtra("BIGPreferences", (HashMap) in.readObject());
            PreferenceTransfer.importFromIntent(context, PreferenceTransfer.EXPORT_KEYS, carrier);
            Toasts.showToastRes(context, ResourceIds.preferencesLoaded);
        } catch (Exception e) {
            Toasts.showToast(context, e.toString());
        }
    }

    /**
     * The missed calls are marked seen, so the count on the phone button goes.
     */
    public void clearBadges() {
        CallLogFactory.createHelper(context).markAllRead(context.getContentResolver());
        Toasts.showToastRes(context, ResourceIds.badgesClearedMessage);
    }

    public void readAllMessages() {
        final ContentValues values = new ContentValues();
        values.put(Telephony.Sms.READ, 1);
        // Only unread SMS rows are updated, MMS is left as it is, and no toast confirms the
        // change.
        context.getContentResolver().update(Telephony.Sms.CONTENT_URI, values, Telephony.Sms.READ + "=0", null);
    }

    public void showBuild() {
        // Gives three lines: the package and version code, then the maker and model, then
        // "Android" with the release and the SDK level in brackets.
        DialogFacade.showMessageText(context, context.getPackageName() + " " + AppConfig.getVersionCode(context)
                + "\n" + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")", null);
    }

    /**
     * The calls, newest first: number, type and time, or with raw every column.
     */
    public void showCallLog(boolean raw) {
        final StringBuilder text = new StringBuilder();
        // A null projection returns every column; otherwise only number, type and date are read.
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, raw ? null
                : new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE}, null, null, CallLog.Calls.DATE + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    text.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
                }
                text.append('\n');
            }
        } catch (Exception e) {
            // A failure is appended to any text already built, so the dialog still opens.
            text.append(e);
        }
        DialogFacade.showMessageText(context, text.toString(), null);
    }
}
