/*
 * Keeps the settings of a text transformation and runs it when a Transform property is set.
 * handleProperty takes named get and set requests. Reads return values as text. Writes go to the
 * setters or to the stored transform options. Setting Transform splits the options string,
 * resolves the type, and transforms the request value with the current flags. reset restores every
 * flag to its default, and the constructor calls it first.
 */
package MiveRo;

/**
 * A TextWriter that applies a text transformation to the text written to it.
 */
class TransformWriter extends TextWriter
  implements TransformContext {

  protected boolean preserveWhitespace;

  protected boolean normalizeLineEndings;

  protected boolean readFromProgressEvent;

  protected boolean writeToProgressEvent;

  protected boolean suppressErrors;

  protected boolean emptyOnSkip;

  protected int logLevel;

  protected long offset;

  protected int position;

  protected int counter;

  protected int version;

  /**
   * This body and writeChunk's are empty, so logAtLevel and writeSegment write nothing unless a
   * subclass overrides them.
   */
  public void writeText(String fileName) {
  }

  public void writeChunk(long l, int i, int j, boolean[] flags) {
  }

  public boolean getPreserveWhitespace() {
    return this.preserveWhitespace;
  }

  public void setPreserveWhitespace(boolean value) {
    this.preserveWhitespace = value;
  }

  public boolean getNormalizeLineEndings() {
    return this.normalizeLineEndings;
  }

  public void setNormalizeLineEndings(boolean value) {
    this.normalizeLineEndings = value;
  }

  @Override
  public boolean getReadFromProgressEvent() {
    return this.readFromProgressEvent;
  }

  public void setReadFromProgressEvent(boolean value) {
    this.readFromProgressEvent = value;
  }

  @Override
  public boolean getWriteToProgressEvent() {
    return this.writeToProgressEvent;
  }

  public void setWriteToProgressEvent(boolean value) {
    this.writeToProgressEvent = value;
  }

  @Override
  public boolean getSuppressErrors() {
    return this.suppressErrors;
  }

  @Override
  public void setSuppressErrors(boolean value) {
    this.suppressErrors = value;
  }

  @Override
  public boolean getEmptyOnSkip() {
    return this.emptyOnSkip;
  }

  @Override
  public void setEmptyOnSkip(boolean value) {
    this.emptyOnSkip = value;
  }

  @Override
  public int getLogLevel() {
    return this.logLevel;
  }

  public void setLogLevel(int value) {
    this.logLevel = value;
  }

  @Override
  public void logAtLevel(String item, int level) {
    // A message passes when its level is no higher than logLevel. With the default of 1, levels 0
    // and 1 are written and level 2 is not.
    if (level <= this.logLevel)
      writeText(item);
  }

  @Override
  public void writeSegment(int i, int j, boolean[] flags) {
    // Stores the segment start in position, then passes the current offset with it.
    this.position = i;
    writeChunk(this.offset, this.position, j, flags);
  }

  /**
   * Writes a raw string to the TransformWriter.
   * 
   * @param s
   * The string to write.
   */
  @Override
  public void writeRaw(String s) {
    appendText(s);
  }

  /**
   * Returns the text written so far.
   */
  @Override
  public String getText() {
    return readText();
  }

  /**
   * Writes a raw string followed by a line break to the TransformWriter.
   * 
   * @param s
   * The string to write.
   * 
   */
  @Override
  public void writeLine(String s) {
    appendLine(s);
  }

  private void applyTransform(String type, String transform, String extra, String file,
    StringHolder options) {
    // handleProperty calls this with the request value as the text to transform, the resolved type
    // as transform, the second options part as extra, the third part as file, and output as the
    // holder.
    applyTransformOptions(type, transform, extra, file, options);
  }

  public void applyTransformOptions(String type, String transform, String extra,
    String file, StringHolder options) {

    // short input without '<' is transformed as plain text
    boolean singlePass = (textLength(type) < 256 && indexOf(type, "<", 0) < 0);

    TransformProcessor psi = new TransformProcessor();

    // The flags are read when this runs, so changing them affects the next transform and not one
    // already done.
    psi.configure(transform, extra, preserveWhitespace, normalizeLineEndings, file);

    if (singlePass)
      psi.transformText(type);
    else
      psi.transformSource(type, true);

    // The result comes back through the holder rather than as a return value.
    options.set(psi.getResult());
  }

  /**
   * Resets the Transform engine so it can
   * be reused to transform new data.
   */
  @Override
  public void reset() {
    // The base reset runs first and this class's defaults follow. attach(this) runs on every
    // reset, including the one in the constructor.
    super.reset();
    preserveWhitespace = false;
    // This is the only flag whose default is true.
    normalizeLineEndings = true;
    readFromProgressEvent = false;
    writeToProgressEvent = false;
    emptyOnSkip = false;
    suppressErrors = false;
    logLevel = 1;
    offset = 0;
    position = 0;
    counter = 0;
    version = 0;
    attach(this);
  }

  private void parseTransformArgs(StringHolder type, StringHolder transform, StringHolder options) {
    StringList ptts = new StringList();
    type.clear();
    transform.clear();
    // Options "A,B,C" give type A, transform B and options C, and any parts after the third are
    // ignored. type and transform are cleared first, but options keeps its value when there are
    // fewer than three parts.
    split(transformOptions.get(), ",", ptts);
    if (ptts.size() == 0)
      throw new ComponentException(602, "Transform type must not be empty");

    type.set(ptts.get(0));
    if (ptts.size() > 1)
      transform.set(ptts.get(1));

    if (ptts.size() > 2)
      options.set(ptts.get(2));

  }


  public TransformWriter(Object obj, Object listener) {
    super(obj, listener);

    try {
      // A ComponentException from reset is dropped, so construction still finishes.
      reset();
    } catch (ComponentException e) {
      // Do nothing
    }
  }

  @Override
  protected String handleProperty(ConfigEntry request)
    throws ComponentException {
    // Only setting Transform runs a transform. Reading Transform matches none of the branches
    // below and goes to the superclass.
    if (request.is("Transform") && !request.isGet()) {
      StringHolder type = new StringHolder();
      StringHolder transform = new StringHolder();
      StringHolder options = new StringHolder();

      parseTransformArgs(type, transform, options);

      // This catches an empty first part even when the split returns entries.
      if (type.length() == 0)
        throw new ComponentException(602, "Transform type must not be empty");

      // The type is resolved in place, with the holder's value as input and the result written
      // back to it.
      resolveTransformType(type.get(), type);

      applyTransform(request.getValue(),
        type.get(), transform.get(), options.get(), output);

      return output.get();
    }

    if (request.is("TransformOptions")) {
      if (request.isGet())
        return transformOptions.get();

      // Setting TransformOptions only stores the string. It is split the next time Transform is
      // set.
      transformOptions.set(request.getValue());
    }

    else if (request.is("LogLevel")) {
      if (request.isGet())
        return "" + getLogLevel();

      setLogLevel(request.getIntValue());
    }

    else if (request.is("PreserveWhitespace")) {
      if (request.isGet())
        return "" + getPreserveWhitespace();

      setPreserveWhitespace(request.getBoolValue());
    }

    else if (request.is("NormalizeLineEndings")) {
      if (request.isGet())
        return "" + getNormalizeLineEndings();

      setNormalizeLineEndings(request.getBoolValue());
    }

    else if (request.is("ReadFromProgressEvent")) {
      if (request.isGet())
        return "" + getReadFromProgressEvent();

      setReadFromProgressEvent(request.getBoolValue());
    }

    else if (request.is("WriteToProgressEvent")) {
      if (request.isGet())
        return "" + getWriteToProgressEvent();

      setWriteToProgressEvent(request.getBoolValue());
    }

    else
      return super.handleProperty(request);

    // Every successful set in these branches returns an empty string, while reads return the
    // value, with booleans as "true" or "false".
    return "";
  }

}
