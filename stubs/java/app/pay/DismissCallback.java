// Stands in for a library internal: told when a loading view is dismissed.
package app.pay;

public interface DismissCallback {
    void onDismiss();
}
