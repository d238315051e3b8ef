// Stands in for a library internal: Glide's worker thread settings.
package executor;

public class WorkerThreadFactory {
    public boolean preventNetworkOperations;
}
