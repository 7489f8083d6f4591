package rows;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.contacts.ContactsHelper;
import app.views.ViewStyler;

import threads.ThreadSummary;

import views.ItemViews;
import views.ViewUtils;

/**
 * The row of a conversation in a list: who, and the latest text or the number; unread ones in bold.
 */
public abstract class MessageRows {

    /**
     * @param emptyIcon    Icon of a conversation whose contact has no photo.
     * @param showAddress  The number below the name, instead of the latest text.
     */
    public static void bind(Context context, View view, Cursor cursor, Drawable emptyIcon, boolean showAddress) {
        final ThreadSummary summary = ThreadSummary.fromCursor(context, cursor);
        final String address = summary.getAddress();
        final String contactId = ContactsHelper.getContactIdByPhone(address, context.getContentResolver());
        ViewStyler.resetView(view);
        ViewUtils.setupEntry(view, summary.getName(),
                TextUtils.isEmpty(contactId) ? emptyIcon : ContactsHelper.loadContactDrawable(contactId, context, false), null);
        ItemViews.setSubtitle(view, showAddress ? address : summary.getSnippet());
        ((TextView) view).setTypeface(null, summary.isRead() ? Typeface.NORMAL : Typeface.BOLD);
    }
}
