// Stands in for a library internal: a pool of byte arrays for buffered streams.
package pool;

public interface BytePool {
}
