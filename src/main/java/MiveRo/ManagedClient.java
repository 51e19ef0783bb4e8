/*
 * Adapts a MessageClient to the TransportClient interface by holding a TransportEngine and passing
 * connection, logon, user, authentication, level, timeout, retry, logging and listener calls to
 * it. The client gives itself to the engine and relays each ClientEventListener callback to an
 * optional outside listener. The engine is built in the constructor and rebuilt by reset, each
 * time with transfer type 2, three retries and the inherited default timeout. Configuration goes
 * through handleConfig, which keeps a few flags locally, sends log settings to the superclass and
 * everything else to the engine.
 */
package MiveRo;

public class ManagedClient
  extends MessageClient
  implements TransportClient, ClientEventListener
{
  /**
   * Null until the constructor assigns it, which happens only after the superclass constructor
   * returns; setTimeout, setEnabled and the log writer and keep-alive methods check for null,
   * while the other accessors assume the engine exists.
   */
  private TransportEngine engine = null;
  /**
   * Set only when the constructor's listener argument implements ClientEventListener; while it is
   * null, every relayed event is dropped.
   */
  private ClientEventListener listener = null;
  private boolean connected = false;
  /**
   * Only stored and reported by handleConfig here; a query renders it as lowercase true or false.
   */
  private boolean calculateProcessingPercentDone = false;
  /**
   * Also only stored and reported here, but a query renders it as True or False, unlike the flag
   * above.
   */
  private boolean logonAfterProcessing = false;
  
  public ManagedClient(Object listener, Object owner)
  {
    super(new MessageOptions(), owner);
    setProtocolVersion("1.0");
    this.engine = new TransportEngine(this, owner);
    // Failures while applying the engine defaults are swallowed, so construction still completes.
    try
    {
      this.engine.setTransferType(2);
      this.engine.setRetryCount(3);
      setTimeout(defaultTimeout);
    }
    catch (Exception localException) {}
    // A listener of any other type is ignored rather than rejected.
    if ((listener instanceof ClientEventListener)) {
      this.listener = ((ClientEventListener)listener);
    }
  }
  
  @Override
  protected String handleConfig(ConfigEntry setting)
  {
    // Each branch answers a query with the current value as a string, or applies the new value and
    // returns an empty string.
    if (setting.matches("LogFilename"))
    {
      if (setting.isQuery()) {
        return getLogFile();
      }
      setLogFile(setting.getValue());
    }
    else if (setting.matches("CalculateProcessingPercentDone"))
    {
      if (setting.isQuery()) {
        return "" + this.calculateProcessingPercentDone;
      }
      this.calculateProcessingPercentDone = setting.getBoolean();
    }
    else if (setting.matches("LogonAfterProcessing"))
    {
      if (setting.isQuery()) {
        return this.logonAfterProcessing ? "True" : "False";
      }
      this.logonAfterProcessing = setting.getBoolean();
    }
    else if (setting.matches("Timeout"))
    {
      // Timeout is read and written on the engine directly here, not through this class's
      // setTimeout.
      if (setting.isQuery()) {
        return "" + this.engine.getTimeout();
      }
      this.engine.setTimeout(setting.getInt());
    }
    else if ((setting.matches("MaskSensitiveData")) || (setting.matches("MaskSensitive")))
    {
      if (setting.isQuery()) {
        return "" + this.engine.isMaskingSensitiveData();
      }
      this.engine.setMaskSensitiveData(setting.getBoolean());
    }
    else if (setting.matches("LogOptions"))
    {
      super.handleConfig(setting);
    }
    else
    {
      // LogDebug joins LogOptions in going to the superclass; any other key is answered by the
      // engine, and its return value is passed back unchanged.
      if (setting.matches("LogDebug")) {
        super.handleConfig(setting);
      } else {
        return this.engine.handleConfig(setting);
      }
      return "";
    }
    return "";
  }
  
  @Override
  protected void initializeHeaders()
  {
    // The names are assigned before the superclass call so that call sees them.
    this.fromHeaderName = "AS3-From";
    this.toHeaderName = "AS3-To";
    this.versionHeaderName = "AS3-Version";
    super.initializeHeaders();
  }
  
  public void setVersion(String version)
  {
    setProtocolVersion(version);
  }
  
  public void setFrom(String from)
  {
    setFromAddress(from);
  }
  
  public void setTo(String to)
  {
    setToAddress(to);
  }
  
  @Override
  public void onLine(String line, int length, String trailer)
  {
    if (this.listener != null) {
      this.listener.onLine(line, length, trailer);
    }
  }
  
  @Override
  public void onError(int code, String message)
  {
    if (this.listener != null) {
      this.listener.onError(code, message);
    }
  }
  
  @Override
  public void reset()
  {
    // After the base reset, the protocol version and connection flag return to their constructor
    // values and a fresh engine replaces the old one; settings held by the old engine, such as
    // user, authentication, listeners and log writer, are not copied across here.
    super.reset();
    setProtocolVersion("1.0");
    this.connected = false;
    this.engine = new TransportEngine(this, this.owner);
    try
    {
      this.engine.setTransferType(2);
      this.engine.setRetryCount(3);
      setTimeout(defaultTimeout);
    }
    catch (Exception localException) {}
  }
  
  @Override
  public void logon()
    throws ComponentException
  {
    this.engine.logon();
  }
  
  @Override
  public void logoff()
    throws ComponentException
  {
    this.engine.logoff();
  }
  
  @Override
  public boolean isConnected()
  {
    return this.engine.isConnected();
  }
  
  @Override
  public void disconnect(boolean abort)
    throws ComponentException
  {
    this.engine.disconnect(abort);
  }
  
  @Override
  public String getLocalHost()
  {
    return this.engine.getLocalHost();
  }
  
  @Override
  public void setLocalHost(String localHostname)
  {
    this.engine.setLocalHost(localHostname);
  }
  
  @Override
  public String getUser()
  {
    return this.engine.getUser();
  }
  
  @Override
  public void setUser(String user)
  {
    this.engine.setUser(user);
  }
  
  @Override
  public String getAuthMethod()
  {
    return this.engine.getAuthMethod();
  }
  
  @Override
  public void setAuthMethod(String method)
    throws ComponentException
  {
    this.engine.setAuthMethod(method);
  }
  
  @Override
  public int getLevel()
  {
    return this.engine.getLevel();
  }
  
  @Override
  public void setLevel(int level)
    throws ComponentException
  {
    this.engine.setLevel(level);
  }
  
  @Override
  public int getTimeout()
  {
    return this.engine.getTimeout();
  }
  
  @Override
  public void setTimeout(int timeout)
  {
    if (this.engine != null) {
      this.engine.setTimeout(timeout);
    }
  }
  
  @Override
  public void setEnabled(boolean v)
    throws ComponentException
  {
    // The base class is updated first, then the engine if it exists.
    super.setEnabled(v);
    if (this.engine != null) {
      this.engine.setEnabled(v);
    }
  }
  
  @Override
  public void onHostEntry(String host, String address, boolean addressIsIPv6, long port, String info)
  {
    if (this.listener != null) {
      this.listener.onHostEntry(host, address, addressIsIPv6, port, info);
    }
  }
  
  @Override
  public void onFailure(int error)
  {
    if (this.listener != null) {
      this.listener.onFailure(error);
    }
  }
  
  @Override
  public void onMessage(int code, String message)
  {
    if (this.listener != null) {
      this.listener.onMessage(code, message);
    }
  }
  
  @Override
  public void onComplete(int messageId)
  {
    if (this.listener != null) {
      this.listener.onComplete(messageId);
    }
  }
  
  @Override
  public void onTransfer(int action, long startTime, int expectedBytes, byte[] sourceBytes)
  {
    if (this.listener != null) {
      this.listener.onTransfer(action, startTime, expectedBytes, sourceBytes);
    }
  }
  
  @Override
  public void onStatusMessage(String data)
  {
    if (this.listener != null) {
      this.listener.onStatusMessage(data);
    }
  }
  
  @Override
  public void onValidation(byte[] requestData, String endPt, String version, String value, boolean[] accepted)
  {
    if (this.listener != null) {
      // The accepted array is handed over as is, so anything the listener stores in it is visible
      // to the caller.
      this.listener.onValidation(requestData, endPt, version, value, accepted);
    }
  }
  
  @Override
  public void onHeaderData(String headerName, byte[] data)
  {
    if (this.listener != null) {
      this.listener.onHeaderData(headerName, data);
    }
  }
  
  @Override
  public void setLogWriter(java.io.Writer writer)
    throws ComponentException
  {
    if (this.engine != null) {
      this.engine.setLogWriter(writer);
    }
  }
  
  @Override
  public java.io.Writer getLogWriter()
  {
    return this.engine != null ? this.engine.getLogWriter() : null;
  }
  
  public void setKeepAlive(boolean enable)
    throws ComponentException
  {
    if (this.engine != null) {
      this.engine.setKeepAlive(enable);
    }
  }
  
  @Override
  public void setPrimaryListener(EngineListener listener)
    throws ComponentException
  {
    this.engine.setPrimaryListener(listener);
  }
  
  @Override
  public EngineListener getPrimaryListener()
  {
    return this.engine.getPrimaryListener();
  }
  
  @Override
  public void setSecondaryListener(EngineListener listener)
    throws ComponentException
  {
    this.engine.setSecondaryListener(listener);
  }
  
  @Override
  public EngineListener getSecondaryListener()
  {
    return this.engine.getSecondaryListener();
  }
  
  @Override
  public int getRetryCount()
  {
    return this.engine.getRetryCount();
  }
  
  @Override
  public void setRetryCount(int value)
    throws ComponentException
  {
    this.engine.setRetryCount(value);
  }
}
