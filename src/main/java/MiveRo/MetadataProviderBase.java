package MiveRo;

/**
 * A metadata provider over a connection; an optional factory makes its requests.
 */
public abstract class MetadataProviderBase implements MetadataProvider {
	protected DriverConnection connection;
	protected RequestFactory requestFactory;

	protected MetadataProviderBase(DriverConnection connection, RequestFactory requestFactory) {
		this.connection = connection;
		this.requestFactory = requestFactory;
	}
}
