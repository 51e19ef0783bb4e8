package MiveRo;

/**
 * A stored operation of the API: its organization, request settings and connection.
 */
public abstract class RestOperation {
	protected String organizationId;
	protected Options requestSettings;
	protected ConfiguredConnection table;

	public void initialize(OperationContext context) throws DriverException {
		table = (ConfiguredConnection) context.getObject("connection");
		requestSettings = new Options();
		organizationId = StringUtil.coalesce(table.getProperty("OrganizationId"), StringUtil.valueOf(table.getCache().get("OrganizationId")));
	}
}
