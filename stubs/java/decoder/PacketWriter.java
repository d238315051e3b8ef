// Stands in for a library internal: the writer a built packet is handed to.
package decoder;

public class PacketWriter {
}
