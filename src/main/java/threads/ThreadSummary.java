package threads;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cursor.ContactCursor;
import cursor.CursorQuery;

import lookup.ContactLookup;

/**
 * One conversation of a thread cursor: its id, recipients, latest text and whether all is read.
 */
public class ThreadSummary {

    private final Context context;
    private final ContactCursor row;

    private ThreadSummary(Context context, Cursor cursor) {
        this.context = context;
        this.row = new ContactCursor(cursor);
    }

    /**
     * Reads the row that the cursor is at.
     */
    public static ThreadSummary fromCursor(Context context, Cursor cursor) {
        return new ThreadSummary(context, cursor);
    }

    public String getId() {
        return row.getString("_id");
    }

    /**
     * The recipients' numbers, several joined by commas.
     */
    public String getAddress() {
        final List<String> addresses = new ArrayList<String>();
        for (String id : TextUtils.split(row.getString("recipient_ids"), " ")) {
            final ContactCursor address = new ContactCursor(CursorQuery.query(context,
                    Uri.parse("content://mms-sms/canonical-addresses"), null, "_id=?", new String[]{id}, null), true);
            addresses.add(address.getStringAndClose("address"));
        }
        return TextUtils.join(",", addresses);
    }

    /**
     * The recipients' contact names, or their numbers where they are no contact's.
     */
    public String getName() {
        final List<String> names = new ArrayList<String>();
        for (String address : TextUtils.split(getAddress(), ",")) {
            final String name = new ContactLookup(context, address).getName();
            names.add(TextUtils.isEmpty(name) ? address : name);
        }
        return TextUtils.join(", ", names);
    }

    public String getSnippet() {
        return row.getString("snippet");
    }

    public boolean isRead() {
        return row.getInt("read") != 0;
    }
}
