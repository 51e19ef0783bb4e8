/*
 * Compresses or decompresses byte chunks in plain, deflate or gzip mode and hands the results to
 * an optional CompressionListener. A caller passes bytes through setInput, then calls writeEncoded
 * to encode or processInput to decode, and each call consumes and clears the input. The encoder,
 * decoder and header parser are created on first use and kept across calls, so one stream can be
 * fed in pieces. writeEncoded(true) closes the encoder and drops its buffer. Every emitted chunk
 * is also recorded when recording is on.
 */
package MiveRo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CompressionStream
  extends StreamComponent
{
  /**
   * Any mode value other than these three makes createDecoder and createEncoder return null.
   */
  public static int MODE_PLAIN = 0;
  public static int MODE_DEFLATE = 1;
  public static int MODE_GZIP = 2;
  public int mode = 0;
  private byte[] input = null;
  private String encoding = "";
  private CompressionListener listener = null;
  private ByteArrayOutputStream buffer = null;
  private OutputStream outputStream = null;
  private BufferedByteInputStream inputBuffer = null;
  private DecoderInputStream decodedStream = null;
  private boolean recording = false;
  private ByteRecorder recorder = new ByteRecorder();
  private HeaderParser headerHandler;
  /**
   * Applied to each encoder when it is created, so a later change affects only the next stream.
   */
  private int compressionLevel = 4;
  private boolean flushEnabled = false;
  
  public CompressionStream(Object listener, Object owner)
  {
    super(owner);
    // A listener of any other type is ignored, and output is produced without being delivered.
    if ((listener instanceof CompressionListener)) {
      this.listener = ((CompressionListener)listener);
    }
  }
  
  public void setCompressionLevel(int level)
  {
    this.compressionLevel = level;
  }
  
  public void setFlushEnabled(boolean flag)
  {
    this.flushEnabled = flag;
  }
  
  public void setMode(int mode)
  {
    this.mode = mode;
  }
  
  private DecoderInputStream createDecoder(InputStream is)
  {
    try
    {
      DecoderInputStream result = null;
      if (this.mode == MODE_GZIP) {
        result = new GzipDecoderInputStream(is);
      } else if (this.mode == MODE_DEFLATE)
      {
        result = new DeflateDecoderInputStream(is, false);
        ((DeflateDecoderInputStream)result).setRawMode(true);
      }
      else if (this.mode == MODE_PLAIN)
      {
        result = new DecoderInputStream(is);
      }
      if (result != null) {
        result.setFlushEnabled(this.flushEnabled);
      }
      return result;
    }
    catch (IOException ex)
    {
      throw new ComponentException(ex);
    }
  }
  
  private OutputStream createEncoder(OutputStream os)
  {
    EncoderOutputStream result = null;
    if (this.mode == MODE_GZIP) {
      result = new GzipEncoderOutputStream(os);
    } else if (this.mode == MODE_DEFLATE) {
      result = new DeflateEncoderOutputStream(os);
    } else if (this.mode == MODE_PLAIN) {
      result = new EncoderOutputStream(os);
    }
    if (result != null)
    {
      result.setFlushEnabled(this.flushEnabled);
      result.setCompressionLevel(this.compressionLevel);
    }
    return result;
  }
  
  public void writeEncoded(boolean isLast)
    throws ComponentException
  {
    try
    {
      // The encoder writes into a byte buffer whose contents are emitted and reset on each call,
      // so a call emits only the bytes produced during that call.
      if (this.outputStream == null)
      {
        if (this.buffer == null) {
          this.buffer = new ByteArrayOutputStream();
        }
        this.outputStream = createEncoder(this.buffer);
      }
      if ((this.input != null) && (this.input.length > 0))
      {
        this.outputStream.write(this.input, 0, this.input.length);
        this.input = null;
      }
      // Closing happens before emitOutput, so bytes written during close are part of the final
      // emit; nulling the encoder makes the next call start a new stream.
      if (isLast)
      {
        this.outputStream.flush();
        this.outputStream.close();
        this.outputStream = null;
      }
      emitOutput(this.buffer.toByteArray());
      if (isLast) {
        this.buffer = null;
      } else {
        this.buffer.reset();
      }
    }
    catch (IOException ex)
    {
      throw new ComponentException(ex);
    }
  }
  
  public void processInput()
    throws ComponentException
  {
    try
    {
      if (this.inputBuffer == null) {
        this.inputBuffer = new BufferedByteInputStream();
      }
      // The parser is chosen once, from the mode at the first call; plain mode uses the base
      // parser.
      if (this.headerHandler == null)
      {
        if (MODE_GZIP == this.mode) {
          this.headerHandler = new GzipHeaderParser();
        } else if (MODE_DEFLATE == this.mode) {
          this.headerHandler = new DeflateHeaderParser();
        } else {
          this.headerHandler = new HeaderParser();
        }
      }
      // the stream header must be consumed before any data is decoded
      if (!this.headerHandler.isHeaderComplete())
      {
        // Input must be non-null here. Bytes past the header go to the buffer: a 15-byte chunk
        // with a 10-byte header buffers the last 5. If the header is still incomplete, the chunk
        // is dropped and nothing is decoded.
        int bytesProcessed = this.headerHandler.parseHeader(this.input, 0, this.input.length);
        if (!this.headerHandler.isHeaderComplete())
        {
          this.input = null;
          return;
        }
        this.inputBuffer.appendRange(this.input, bytesProcessed, this.input.length - bytesProcessed);
        this.input = null;
      }
      // On the call that completed the header, input is already null, so only later chunks are
      // appended here, whole.
      if ((this.input != null) && (this.input.length > 0))
      {
        this.inputBuffer.append(this.input);
        this.input = null;
      }
      if (this.decodedStream == null)
      {
        this.decodedStream = createDecoder(this.inputBuffer);
        this.decodedStream.setNonBlocking(true);
        this.decodedStream.setAllowTruncated(true);
      }
      // Output is drained in reads of up to 1 MiB while the decoder reports bytes available.
      byte[] chunk = new byte[1048576];
      int bytesRead;
      while (this.decodedStream.available() > 0)
      {
        bytesRead = this.decodedStream.read(chunk, 0, chunk.length);
        if (bytesRead <= 0) {
          break;
        }
        emitChunk(chunk, 0, bytesRead);
      }
      // Clearing after the drain means bytes left in this buffer are not carried into the next
      // call.
      this.inputBuffer.clear();
    }
    catch (IOException ex)
    {
      throw new ComponentException(ex);
    }
  }
  
  public void setInput(byte[] buffer)
  {
    this.input = buffer;
  }
  
  private void emitOutput(byte[] chunk)
  {
    if ((chunk != null) && (chunk.length > 0))
    {
      if (this.recording) {
        this.recorder.record(chunk);
      }
      if (this.listener != null) {
        this.listener.onEncodedData(chunk);
      }
    }
  }
  
  private void emitChunk(byte[] buffer, int start, int length)
  {
    if ((buffer != null) && (buffer.length > 0) && (length > 0))
    {
      // The copy is needed because processInput reuses its read array for every read.
      byte[] chunk = new byte[length];
      System.arraycopy(buffer, start, chunk, 0, length);
      if (this.recording) {
        this.recorder.record(chunk);
      }
      if (this.listener != null) {
        this.listener.onDecodedData(chunk);
      }
    }
  }
  
  @Override
  public void onError(int pct, String e)
  {
    if (this.listener != null) {
      this.listener.onError(pct, e);
    }
  }
}
