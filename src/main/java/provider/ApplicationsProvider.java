package provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import app.index.AppCacheUpdater;

/**
 * The index of installed apps at ApplicationsContract.CONTENT_URI: label, icon and sort order of each
 * app, whether it is hidden from the list (deny) and how often it was launched. AppCacheUpdater fills
 * it from the package manager.
 */
public class ApplicationsProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "applications.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE applications (_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT UNIQUE,"
                        + " label TEXT, icon BLOB, order_locale INTEGER, available INTEGER NOT NULL DEFAULT 1,"
                        + " deny INTEGER NOT NULL DEFAULT 0, launches INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Cursor cursor = helper.getReadableDatabase().query("applications", projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ApplicationsContract.CONTENT_URI);
        return cursor;
    }

    /**
     * Methods: "reload" reads the installed apps in the background; "launch" counts a launch of the
     * package in arg; "toggle" hides or shows the package in arg; "toggleAll" hides all apps, or shows
     * them all when none is shown.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if ("reload".equals(method)) {
            new AppCacheUpdater(getContext(), db).updateInBackground();
            return null;
        } else if ("launch".equals(method)) {
            db.execSQL("UPDATE applications SET launches = launches + 1 WHERE package = ?", new Object[]{arg});
        } else if ("toggle".equals(method)) {
            db.execSQL("UPDATE applications SET deny = 1 - deny WHERE package = ?", new Object[]{arg});
        } else if ("toggleAll".equals(method)) {
            db.execSQL("UPDATE applications SET deny = (SELECT COUNT(*) FROM applications WHERE available = 1 AND deny = 0) > 0");
        }
        getContext().getContentResolver().notifyChange(ApplicationsContract.CONTENT_URI, null);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
