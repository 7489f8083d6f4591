package app.dialogs;

/**
 * Receives the text entered in a text dialog.
 */
public interface UrlCallback {

    void onResult(String text);
}
