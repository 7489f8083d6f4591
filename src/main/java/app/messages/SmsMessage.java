/*
 * Message backed by one cursor row; every getter reads its column from row on each call instead of
 * keeping a copy. Deletion and read marking go to the SMS store by the row's _id.
 */
package app.messages;

import android.content.Context;
import android.provider.Telephony;

import cursor.ContactCursor;

import store.SmsStore;

class SmsMessage implements MessageItem {

	final Context context;
	final ContactCursor row;

	SmsMessage(Context context, ContactCursor contactCursor) {
		this.context = context;
		this.row = contactCursor;
	}

	private int getStatus() {
		return row.getInt("status");
	}

	private int getType() {
		return row.getInt("type");
	}

	@Override
	public String getBody() {
		return row.getString("body");
	}

	@Override
	public boolean isSent() {
		return getType() == Telephony.Sms.MESSAGE_TYPE_SENT;
	}

	@Override
	public boolean isRead() {
		// Only a read value of exactly 1 counts as read.
		return row.getInt("read") == 1;
	}

	@Override
	public boolean isAddressMissing() {
		return row.isNull("address");
	}

	@Override
	public boolean isFailed() {
		return getStatus() == Telephony.Sms.STATUS_FAILED;
	}

	@Override
	public String getThreadId() {
		return row.getString("thread_id");
	}

	@Override
	public boolean isPending() {
		return getStatus() == Telephony.Sms.STATUS_PENDING;
	}

	@Override
	public String getId() {
		return row.getString("_id");
	}

	@Override
	public String[] getTextParts() {
		// Always returns an empty array; the text of an SMS row is read through getBody.
		return new String[0];
	}

	@Override
	public void delete() {
		SmsStore.deleteById(context.getContentResolver(), getId());
	}

	@Override
	public boolean isReceived() {
		// Only the inbox and sent types are told apart, so a row of any other type is neither sent
		// nor received.
		return getType() == Telephony.Sms.MESSAGE_TYPE_INBOX;
	}

	@Override
	public String getAddress() {
		return row.getString("address");
	}

	@Override
	public boolean isComplete() {
		return getStatus() == Telephony.Sms.STATUS_COMPLETE;
	}

	@Override
	public Long getDate() {
		return row.getLong("date");
	}

	@Override
	public void process() {
		SmsStore.markRead(context.getContentResolver(), getId());
	}

}
