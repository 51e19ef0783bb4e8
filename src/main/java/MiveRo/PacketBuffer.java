/*
 * Collects bytes into a fixed-size array. Each writeBytes call appends at the current position and
 * advances it, and refuses any write that would run past the array's length.
 */
package MiveRo;

public class PacketBuffer {

    private byte[] buffer;
    private int position;
    private PacketSource owner;

    public PacketBuffer(int bufferSize, PacketSource owner) {
        buffer = new byte[bufferSize];
        position = 0;
        this.owner = owner;
    }

    /**
     * Returns the backing array itself, including any unwritten bytes beyond the current position.
     */
    public byte[] getBuffer() {
        return buffer;
    }

    public int getPosition() {
        return position;
    }

    public int getCapacity() {
        return buffer.length;
    }

    public void writeBytes(byte[] bytes, int offset, int length) throws Exception {
        // For example, with capacity 10, position 8 and length 3, the check sees 11 > 10 and
        // throws before copying, so the position stays at 8.
        if (getPosition() + length > getCapacity()) {
            throw new Exception("Buffer size is not enough.");
        }

        System.arraycopy(bytes, offset, buffer, position, length);
        position += length;
    }
}
