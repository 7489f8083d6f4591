/*
 * Common view of one SMS or MMS message row: its state, ids, address, date and text, plus delete
 * and process.
 */
package app.messages;

public interface MessageItem {

	boolean isSent();

	boolean isRead();

	boolean isAddressMissing();

	boolean isFailed();

	String getThreadId();

	boolean isPending();

	String getId();

	String[] getTextParts();

	void delete();

	boolean isReceived();

	String getAddress();

	boolean isComplete();

	Long getDate();

	String getBody();

	/**
	 * Marks the message read and seen.
	 */
	void process();

}
