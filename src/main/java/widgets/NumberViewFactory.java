package widgets;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import app.views.ViewFactory;

import cursor.ContactCursor;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * The view of a contact's phone number: its type and the number.
 */
public class NumberViewFactory {

    private final Context context;
    private final ContactCursor row;

    /**
     * @param moveToFirst True to show the cursor's first row, false for the row it is at.
     */
    public NumberViewFactory(Context context, Cursor cursor, boolean moveToFirst) {
        this.context = context;
        this.row = new ContactCursor(cursor, moveToFirst);
    }

    /**
     * @param withIcon With the phone's icon on its left.
     */
    public TextView create(boolean withIcon) {
        final CharSequence type = Phone.getTypeLabel(context.getResources(), row.getInt(Phone.TYPE), row.getString(Phone.LABEL));
        return ViewFactory.createItem(context, type + ": " + row.getString(Phone.NUMBER),
                withIcon ? context.getDrawable(R.drawable.call) : null, null);
    }
}
