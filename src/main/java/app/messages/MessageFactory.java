/*
 * Wraps a messages cursor row and picks MmsMessage or SmsMessage for it. A row counts as MMS when
 * any one of three optional columns says so; otherwise it is treated as SMS.
 */
package app.messages;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cursor.ContactCursor;
import utils.ContactIdUtils;

public abstract class MessageFactory {

	public static MessageItem createMessage(Context context, Cursor messagesCursor) {
		final ContactCursor contactCursor = new ContactCursor(messagesCursor);
		return isMmsRow(contactCursor) ? new MmsMessage(context, contactCursor) : new SmsMessage(context, contactCursor);
	}

	public static boolean isMms(MessageItem item) {
		return item instanceof MmsMessage;
	}

	public static boolean isMmsRow(ContactCursor contactCursor) {
		// The checks run in order: a multipart ct_t, then a non-empty ct_l, then an m_size above
		// 800 after toSize; a column missing from the cursor skips its check.
		if (contactCursor.hasColumn("ct_t") && contactCursor.getString("ct_t").contains("application/vnd.wap.multipart.")) {
			return true;
		}
		if (contactCursor.hasColumn("ct_l") && !TextUtils.isEmpty(contactCursor.getString("ct_l"))) {
			return true;
		}
		return contactCursor.hasColumn("m_size") && ContactIdUtils.toSize(contactCursor.getString("m_size")) > 800;
	}

	public static boolean isSmsRow(ContactCursor contactCursor) {
		return !isMmsRow(contactCursor);
	}
}
