package MiveRo;

/**
 * Prepares one request and answers for its response: headers, errors and the reader of its rows.
 */
public class RestRequestHandler {
	protected OperationContext context;
	protected RestRequest request = new RestRequest();
	protected RestResponse response;
	private String accept;

	public RestRequestHandler() {
		this.context = new OperationContext();
	}

	public RestRequestHandler(OperationContext context) throws DriverException {
		this.context = context;
	}

	public ResponseInterpreter createInterpreter() throws DriverException {
		return new JsonResponseInterpreter(context);
	}

	/** Called for a response with status 400 or more; cause carries the body's message. */
	public void handleError(Exception cause) throws DriverException {
		throw ErrorFactory.wrap(cause, ErrorCategory.HTTP);
	}

	public void setMethod(String method) throws DriverException {
		request.setMethod(method);
	}

	public void applyHeaders() throws DriverException {
		if (accept != null) {
			request.getHeaders().put("Accept", accept);
		}
	}

	public void prepareRequest(String data, String method) throws DriverException {
		setMethod(method);
		setData(data);
	}

	public void setData(String data) {
		request.setBody(data);
	}

	/** Called for each response header. */
	public void onHeader(String name, String value) {
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}
}
