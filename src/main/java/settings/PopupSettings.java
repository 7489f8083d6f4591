package settings;

import app.messages.MessageItem;

/**
 * Which messages the popup shows: one that is there and still unread.
 */
public abstract class PopupSettings {

    public static boolean isEnabled(MessageItem message) {
        return message != null && !message.isRead();
    }
}
