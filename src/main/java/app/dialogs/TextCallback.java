package app.dialogs;

/**
 * Receives the text entered in a text dialog.
 */
public interface TextCallback {

    void onResult(String text);
}
