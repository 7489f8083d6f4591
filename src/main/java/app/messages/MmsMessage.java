/*
 * MMS message read from the same kind of cursor row as an SMS; it reuses the inherited id, thread,
 * read and status getters. Address, text parts, deletion and read marking go through the MMS store
 * and its addr and parts tables. The date is scaled up from seconds.
 */
package app.messages;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.res.StringIds;

import com.google.android.mms.pdu_alt.PduHeaders;

import cursor.ContactCursor;
import cursor.CursorIterator;
import cursor.CursorQuery;

import java.util.Vector;

import store.MmsStore;

class MmsMessage extends SmsMessage {

	private String[] cachedTextParts;

	MmsMessage(Context context, ContactCursor contactCursor) {
		super(context, contactCursor);
	}

	private Cursor queryAddresses() {
		final Uri uri = Uri.parse(String.format("content://mms/%s/addr", row.getInt("_id")));
		// address type 137 is the sender, 151 a recipient
		String selection = "type=137";
		// Sent messages look up the recipient rows, and all other messages keep the sender type.
		if (isReceived()) {
			selection = "type=137";
		}
		if (isSent()) {
			selection = "type=151";
		}
		return CursorQuery.query(context.getContentResolver(), uri, null, selection, null, "_id");
	}

	private String getSubject() {
		return row.getString("sub");
	}

	private int getMessageType() {
		return row.getInt("m_type");
	}

	@Override
	public String getBody() {
		return getSubject();
	}

	@Override
	public boolean isSent() {
		return getMessageType() == PduHeaders.MESSAGE_TYPE_SEND_REQ;
	}

	@Override
	public boolean isAddressMissing() {
		return new ContactCursor(queryAddresses()).getCountAndClose() == 0;
	}

	@Override
	public String[] getTextParts() {
		// Parts are queried once per instance, and later calls return the same array.
		if (cachedTextParts != null) {
			return cachedTextParts;
		}
		final Vector<String> textParts = new Vector<String>();
		CursorIterator.iterate(MmsStore.queryParts(context.getContentResolver(), getId()), new CursorIterator.CursorCallback() {
			@Override
			public void onRow(Cursor cursor) {
				final ContactCursor partsCursor = new ContactCursor(cursor);
				final String text = partsCursor.getString("text");
				// Prefixing "" turns a null ct into the text null, so the comparison can't throw
				// and such parts are skipped.
				if ("text/plain".equals("" + partsCursor.getString("ct")) && text != null) {
					textParts.add(text);
				}
			}
		});
		cachedTextParts = textParts.toArray(new String[0]);
		return cachedTextParts;
	}

	@Override
	public void delete() {
		MmsStore.delete(context.getContentResolver(), getId());
	}

	@Override
	public boolean isReceived() {
		return !isSent();
	}

	@Override
	public String getAddress() {
		// When several rows match, the last one in _id order is returned; the query runs once to
		// count the rows and again to read the address.
		if (!isAddressMissing()) {
			final Cursor addresses = queryAddresses();
			addresses.moveToLast();
			return new ContactCursor(addresses).getStringAndClose("address");
		}
		return context.getString(StringIds.noAddress);
	}

	@Override
	public void process() {
		MmsStore.markRead(context.getContentResolver(), getId());
	}

	// MMS dates are stored in seconds
	@Override
	public Long getDate() {
		// For example, a stored 5 becomes 5000 milliseconds.
		return super.getDate() * 1000L;
	}

}
