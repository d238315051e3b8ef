// Stands in for a library internal: a callback role of CallbackDispatcher.
package app.common;

public interface ScrollWindowListener {
}
