// Stands in for a library internal: a part of a future's state.
package future;

public class WaiterNode {
}
