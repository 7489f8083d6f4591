package app.contracts;

/**
 * The companion messages app: its unread messages, which opened show its messages screen.
 */
public abstract class MessagesContract {

    public static final String path = "content://com.example.android.launcher.bigmessages.provider/messages/unread";
}
