// Stands in for a library internal: the info part of a packet.
package packet;

public abstract class PacketInfo {
    public byte type;
    public byte flag;
    public byte[] data = new byte[0];

    // Fills type, flag and data before they are read.
    public abstract void prepare();
}
