package MiveRo;

/**
 * Marks the owner of a PacketBuffer.
 */
public interface PacketSource {
}
