/*
 * Wraps a TextCodec set up with fixed settings, and decode turns the codec's checked
 * ComponentException into a ComponentRuntimeException.
 */
package MiveRo;

public class TextTransformer
  implements TextCodecEvents
{
  private TextCodec codec = null;
  private TextTransformerConfig config = null;
  
  public TextTransformer()
  {
    this(null);
  }
  
  public TextTransformer(TextTransformerConfig config)
  {
    this(config, null);
  }
  
  public TextTransformer(TextTransformerConfig config, Object owner)
  {
    this.config = config;
    try
    {
      // A null owner makes the transformer itself the codec's owner; initializing stays true while
      // the settings below are applied.
      this.codec = new TextCodec(this, owner == null ? this : owner);
      this.codec.initializing = true;
      this.codec.setAutoReset(false);
      this.codec.setMode(0);
      this.codec.setTimeout(10000);
      this.codec.setBufferSize(1024);
      this.codec.setPrefix(new byte[0]);
      this.codec.setSuffix(new byte[0]);
      this.codec.setStrictMode(false);
      this.codec.setFormatVersion(1);
    }
    catch (ComponentException ex) {}
    this.codec.initializing = false;
  }
  
  public String decode(String encodedText)
  {
    try
    {
      return this.codec.decode(encodedText);
    }
    catch (ComponentException ex)
    {
      // Wrapping lets decode be called without a checked exception, with the cause kept in the
      // runtime error.
      throw new ComponentRuntimeException(ex);
    }
  }
}
