package app.ui;

/**
 * Receives the dialog's request code and the entered text, which is never empty.
 */
public interface InputCallback {
    void onInputConfirmed(int requestCode, String text);
}
