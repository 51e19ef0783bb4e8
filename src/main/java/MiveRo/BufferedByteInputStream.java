package MiveRo;

import java.io.IOException;
import java.io.InputStream;

/**
 * The BufferedByteInputStream class is used for storing input byte array data in a buffer
 * and reading it back byte by byte.
 */
class BufferedByteInputStream extends InputStream {

    // Input byte array
    private ByteArrayBuffer buffer = new ByteArrayBuffer();

    // Current reading index
    private int readPosition = -1;

    public BufferedByteInputStream() {

    }

    // Append bytes to buffer
    public void append(byte[] inBuffer) {
        buffer.append(inBuffer);
    }

    // Append bytes to buffer
    public void appendRange(byte[] inBuff, int start, int length) {
        buffer.appendRange(inBuff, start, length);
    }

    // Trims the buffer up to the current read index and restarts reading
    public void compact() {
        if (readPosition >= 0) {
            if (buffer.size() > 0) {
                buffer.removeRange(0, readPosition);
                readPosition = -1;
            }
        }
    }

    @Override
    public int read() throws IOException {
        readPosition++;     // Seek to the next position and check if it is available
        if (readPosition >= 0 && readPosition < buffer.size()) {
            // Read the next byte
            return (buffer.byteAt(readPosition) & 0xFF); // return the unsigned value
        } else { // Either there is no data or the data is over
            readPosition = -1;          // Reset read position indicator
            buffer.clear();
            return -1;
        }
    }

    @Override
    public int available() throws IOException {
        if (readPosition < 0) {
            return buffer.size();
        } else {
            return (buffer.size() - readPosition - 1);
        }
    }

    @Override
    public void close() throws IOException {
        buffer.clear();
        readPosition = -1;
    }

    // Drops the bytes already read (CompressionStream's name for compact)
    public void clear() {
        compact();
    }

}
