package MiveRo;

/**
 * The Zoho Books response reader: '_'-joined flattened names.
 */
public class ApiResponseParser extends JsonResponseInterpreter {
	public ApiResponseParser() {
		super(null);
		options.setPathSeparator('_');
		options.setMode(1);
	}
}
