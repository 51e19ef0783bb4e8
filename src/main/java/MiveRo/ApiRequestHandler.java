/*
 * Customizes a REST request handler for JSON responses, multipart bodies and provider-specific
 * HTTP error mapping. Responses are parsed by a JSON interpreter that joins paths with '_' and
 * calls back into this handler. The stored content type and boundary are pushed onto the request
 * every time the method is set, and prepareRequest then adds the data and any multipart body.
 * onHeader records the X-Rate-Limit-Reset value, which handleError passes as the retry delay on a
 * 429 unless the connection's RetryWaitTime overrides it.
 */
package MiveRo;

public class ApiRequestHandler
  extends RestRequestHandler
{
  private MultiPartContent multiPart;
  /**
   * Stays -1 until a rate-limit header or the RetryWaitTime property supplies a number; it is
   * passed unchanged to setRetryAfter.
   */
  private int retryWaitSeconds = -1;
  private String boundary = "";
  private String contentType = "";
  
  public ApiRequestHandler() {}
  
  public ApiRequestHandler(OperationContext context)
    throws DriverException
  {
    super(context);
  }
  
  @Override
  public ResponseInterpreter createInterpreter()
    throws DriverException
  {
    JsonResponseInterpreter jsonInterpreter = new JsonResponseInterpreter(this.context);
    jsonInterpreter.options.setPathSeparator('_');
    jsonInterpreter.options.setMode(1);
    jsonInterpreter.initialize();
    // The handler is registered only after initialize(), so initialization runs without this
    // handler attached.
    jsonInterpreter.options.setHandler(this);
    return jsonInterpreter;
  }
  
  @Override
  public void handleError(Exception cause)
    throws DriverException
  {
    String message = "";
    if (cause != null)
    {
      message = ErrorFactory.getErrorMessage(cause);
      if (StringHelper.isNullOrEmpty(message)) {
        message = StringHelper.getExceptionMessage(cause);
      }
    }
    // A 404 gets a generic message unless the spname parameter is set, or the operation is an
    // insert whose message contains "does not exist"; in those cases the provider message is kept.
    // Example: op "zohobooksadoUpdate" with no spname gives "The resource you tried to Update was
    // not found".
    if (this.response.getStatusCode() == 404)
    {
      if ((StringHelper.isNullOrEmpty(this.context.getParameters().get("spname"))) && 
        ((!StringHelper.areEqual(this.context.getOptions().get("_op"), "zohobooksadoInsert")) || 
        (!StringHelper.contains(message, "does not exist", true))))
      {
        String operation = StringHelper.replace(this.context.getString("_op"), "zohobooksado", "");
        throw ErrorFactory.wrap(cause, "The resource you tried to " + operation + " was not found");
      }
      throw ErrorFactory.wrap(cause, new ErrorInfo(ErrorCategory.HTTP, 262146, message));
    }
    // A 400 carrying the user-association message skips this branch; it matches no later status,
    // so it reaches the base handler when cause is non-null.
    if ((this.response.getStatusCode() == 400) && (!StringHelper.contains(message, "This user is not associated with the CompanyID/CompanyName", true)))
    {
      // Messages about fewer than 100 characters go to the base handler; every other 400 is mapped
      // below, with specific texts checked before the generic HTTP error.
      if (!StringHelper.contains(message, "has less than 100 characters", true))
      {
        if (StringHelper.contains(message, "Transactions have been created with the custom field.", true)) {
          throw ErrorFactory.wrap(cause, "Transactions have been created with the custom field. Hence it cannot be deleted. Please set isForceDelete to true to force delete the column.");
        }
        if ((StringHelper.areEqual(this.context.getOptions().get("_op"), "zohobooksadoDelete")) && 
          ((StringHelper.contains(message, "does not exist", true)) || 
          (StringHelper.contains(message, "Please enter a valid currency", true)) || 
          (StringHelper.contains(message, "the user has been deleted", true)))) {
          throw ErrorFactory.wrap(cause, "Incorrect value for {0}");
        }
        if ((StringHelper.areEqual(this.context.getOptions().get("_op"), "zohobooksadoUpdate")) && 
          ((StringHelper.contains(message, "does not exist", true)) || 
          (StringHelper.contains(message, "Invalid value passed for Account Type ID", true)))) {
          throw ErrorFactory.wrap(cause, "Incorrect value for {0}");
        }
        throw ErrorFactory.wrap(cause, new ErrorInfo(ErrorCategory.HTTP, 262146, message));
      }
      super.handleError(cause);
    }
    else
    {
      if (this.response.getStatusCode() == 429)
      {
        if (this.context.getObject("connection") != null) {
          // parseInt uses the current value as its default, so an unparseable property keeps the
          // header-derived wait.
          this.retryWaitSeconds = StringHelper.parseInt(((ConfiguredConnection)this.context.getObject("connection")).getProperty("RetryWaitTime"), this.retryWaitSeconds);
        }
        RetryableException error = new RetryableException(new ErrorInfo(ErrorCategory.HTTP, 262148, message));
        
        error.setRetryAfter(this.retryWaitSeconds);
        throw error;
      }
      if ((this.response.getStatusCode() == 401) && (StringHelper.contains(message, "You are not authorized to perform this operation", true))) {
        throw ErrorFactory.wrap(cause, new ErrorInfo(ErrorCategory.HTTP, 262147, message));
      }
      // With a null cause and an unmatched status nothing is thrown and the method simply returns.
      if (cause != null) {
        super.handleError(cause);
      }
    }
  }
  
  @Override
  public void setMethod(String method)
    throws DriverException
  {
    super.setMethod(method);
    // Reapplying here means the content type and boundary are set again every time the method
    // changes.
    applyHeaders();
  }
  
  @Override
  public void applyHeaders()
    throws DriverException
  {
    super.applyHeaders();
    this.request.setContentType(this.contentType);
    this.request.setBoundary(this.boundary);
  }
  
  @Override
  public void prepareRequest(String data, String method)
    throws DriverException
  {
    // Method is set first so headers are in place; the multipart body is written after the data.
    setMethod(method);
    setData(data);
    try
    {
      if (this.multiPart != null) {
        this.multiPart.writeTo(this.request);
      }
    }
    catch (DriverException e)
    {
      // An empty multipart body is tolerated: only this exact no-parts message, read either way,
      // is swallowed, and any other failure is rethrown.
      if ((!StringHelper.areEqual(ErrorFactory.getErrorMessage(e), "MultiPartMimeRequest must have at least one part, empty messages not allowed")) && 
        (!StringHelper.areEqual(StringHelper.getExceptionMessage(e), "MultiPartMimeRequest must have at least one part, empty messages not allowed"))) {
        throw e;
      }
    }
  }
  
  @Override
  public void onHeader(String headerName, String headerValue)
  {
    if (StringHelper.areEqual(headerName, "X-Rate-Limit-Reset")) {
      try
      {
        // A non-numeric value yields -1 through the default; if parsing throws, the previous wait
        // is kept.
        this.retryWaitSeconds = StringHelper.parseInt(headerValue, -1);
      }
      catch (DriverException ex) {}
    }
    super.onHeader(headerName, headerValue);
  }
  
  public void setMultiPart(MultiPartContent multiPart)
  {
    this.multiPart = multiPart;
  }
  
  public void setBoundary(String boundary)
  {
    this.boundary = boundary;
  }
}
