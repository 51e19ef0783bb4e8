package MiveRo;

/**
 * Registers one table per module that the API lists: the subclass names the request and writes each module's row.
 */
public abstract class ModuleSchemaProvider {
	protected String listPath;
	protected String httpMethod;
	protected String requestUrl;
	protected String organizationId;

	public void registerTables(SchemaWriter writer) throws DriverException {
		ConfiguredConnection connection = (ConfiguredConnection) writer.getObject("connection");
		organizationId = StringUtil.coalesce(connection.getProperty("OrganizationId"), StringUtil.valueOf(connection.getCache().get("OrganizationId")));
		prepareModulesRequest();
		Options request = new Options();
		request.set("url", requestUrl);
		request.set("requesttype", httpMethod);
		request.set("repeatelementxpath", listPath);
		for (DataRow module : connection.getClient().executeRequest(new ApiRequestHandler(), request)) {
			registerModuleTable(module);
		}
	}

	public abstract void prepareModulesRequest() throws DriverException;

	public abstract void registerModuleTable(DataRow module) throws DriverException;
}
