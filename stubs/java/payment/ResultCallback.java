// Stands in for a library internal: receives the result text of a pay call.
package payment;

public interface ResultCallback {
    void onResult(String result);
}
