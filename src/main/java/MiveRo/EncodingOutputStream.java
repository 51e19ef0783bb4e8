/*
 * Feeds buffered bytes into a block encoder and passes each encoded block to an optional listener
 * while counting output bytes. The integer state drives process. State 0 builds the encoder on the
 * first call and moves to 3. State 3 drains pending bytes into the encoder. State 1 finishes the
 * encoder and moves to 2. Every other state does nothing.
 */
package MiveRo;

/**
 * An output stream that passes the data written to it through a block encoder.
 */
class EncodingOutputStream
  extends StreamCodec
  implements EncodedDataSink {

  private int blockSize = 16;
  private BlockEncoder encoder = null;
  private DataListener listener = null;

  /**
   * Constructs the stream
   */
  public EncodingOutputStream(int aBlockSize) {
    this.blockSize = aBlockSize;
    // State and engine are set before reset() runs.
    this.state = 0;
    this.engine = new BitBuffer();
    reset();
  }

  @Override
  public int process(byte[] data, int index, int count)
    throws ComponentException {
    try {
      switch (state) {
      case 0:
        // first call: create the encoder
        state = 3;
        // A call with count 0 still creates an encoder, using 4096 in place of count.
        encoder = new BlockEncoder(null, blockSize, this, count > 0 ? count : 4096);
        break;
      case 1:
        // Close the engine
        if (encoder == null)
          encoder = new BlockEncoder(null, blockSize, this, count);
        encoder.finish();
        state = 2;
        return 0;
      case 3:
        break;
      default:
        return 0;
      }
      // Bytes are read one at a time until nextByte returns -1, which ends the pending input.
      if (isOutputEmpty() == false) {
        int val = 0;
        while ((val = nextByte()) != -1)
          encoder.write(val);
      }
    }
    catch (Exception ex) {
      // Any failure in the switch or the drain is reported as ComponentException 104, without the
      // original exception.
      throw new ComponentException(104, "Error encoding data.");
    }
    return 0;
  }

  public void setListener(DataListener listener) {
    this.listener = listener;
  }

  @Override
  public void onEncoded(byte[] data, int index, int count) {
    if (listener != null)
      try {
        listener.onData(data, index, count);
      }
      catch (Exception ignored) {
      }
    // The count is added even when there is no listener or the listener throws, so totalBytes
    // counts all encoded output.
    totalBytes += count;
  }

}
