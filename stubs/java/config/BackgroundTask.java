// Stands in for a library internal: a task run off the main thread.
package config;

public interface BackgroundTask extends Runnable {
}
