package query;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import cursor.CursorQuery;

import provider.ApplicationsContract;

/**
 * Reads and changes the index of installed apps (ApplicationsProvider). Its cursors follow the
 * changes of the index.
 */
public abstract class ApplicationsQuery {

    private static final String[] COLUMNS = {"_id", "package", "label", "icon"};
    private static final String[] COLUMNS_WITH_DENY = {"_id", "package", "label", "icon", "deny"};

    private static String labelPattern(String constraint, boolean anywhere) {
        return (anywhere ? "%" : "") + constraint + "%";
    }

    private static Cursor query(Context context, String[] columns, String selection, String[] args, String order) {
        return CursorQuery.query(context, ApplicationsContract.CONTENT_URI, columns, selection, args, order);
    }

    private static void call(ContentResolver resolver, String method, String packageName) {
        resolver.call(ApplicationsContract.CONTENT_URI, method, packageName, null);
    }

    /**
     * Reads the installed apps into the index, in the background.
     */
    public static void reload(Context context) {
        call(context.getContentResolver(), "reload", null);
    }

    /**
     * The apps of the list, not hidden ones, in the order of their labels.
     *
     * @param anywhere True to find the text anywhere in the label, false at its start.
     */
    public static Cursor query(Context context, String constraint, boolean anywhere) {
        return query(context, COLUMNS, "available = 1 AND deny = 0 AND label LIKE ?",
                new String[]{labelPattern(constraint, anywhere)}, "order_locale");
    }

    /**
     * Apps launched from the list, the most launched first.
     */
    public static Cursor query(Context context) {
        return query(context, COLUMNS, "available = 1 AND deny = 0 AND launches > 0", null, "launches DESC, order_locale");
    }

    /**
     * All apps, hidden ones too, with their deny flag (1 when hidden).
     */
    public static Cursor queryAll(Context context, String constraint) {
        return query(context, COLUMNS_WITH_DENY, "available = 1 AND label LIKE ?",
                new String[]{labelPattern(constraint, false)}, "order_locale");
    }

    public static void recordLaunch(ContentResolver resolver, String packageName) {
        call(resolver, "launch", packageName);
    }

    public static void toggleDisabled(ContentResolver resolver, String packageName) {
        call(resolver, "toggle", packageName);
    }

    public static void toggleAllDisabled(ContentResolver resolver) {
        call(resolver, "toggleAll", null);
    }
}
