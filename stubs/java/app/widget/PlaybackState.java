// Stands in for a library internal: the listener of a ControlPanel's back and refresh buttons.
package app.widget;

public interface PlaybackState {
    void handlePrimaryClick();

    void handleSecondaryClick(ControlPanel panel);
}
