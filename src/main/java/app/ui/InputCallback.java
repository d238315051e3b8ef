package app.ui;

/**
 * Receives the dialog's itemId and the entered text, which is never empty.
 */
public interface InputCallback {
    void onInputConfirmed(int itemId, String text);
}
