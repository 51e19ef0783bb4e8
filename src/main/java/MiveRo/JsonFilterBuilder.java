/*
 * Builds and sends a JSON REST request for a named operation and copies parts of the reply into
 * outputs. initFromRequest runs first: it reads the operation name and entity id, loads the
 * operation's column definitions into filters and stores request values of path-parameter filters
 * in pathParams. execute turns pathParams and organizationId into a query string, sends the
 * request and commits. buildFilterJson maps one row to a JSON body by each filter's other:
 * attributes, calling buildResultJson for temp-table values; the two share counters and
 * aggregateColumns.
 */
package MiveRo;

import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

public class JsonFilterBuilder extends RestOperation {


    /**
     * execute appends query-string parameters to whatever this already holds and sends its full
     * text as the url.
     */
    protected StringBuilder query = new StringBuilder();

    protected String operationName;

    protected String entityId;

    protected String[] columnNames;


    protected DataRow[] rows = null;

    /**
     * Maps a filter name to its comma-separated aggregate column list; it is replaced for each
     * filter, so it holds at most one entry.
     */
    protected Hashtable aggregateColumns = null;

    /**
     * Next array index per aggregate filter name: reset to 0 in buildFilterJson and raised once
     * per row in buildResultJson.
     */
    protected Hashtable<String, Integer> counters = new Hashtable<String, Integer>();

    protected ColumnInfo[] filters;

    protected Hashtable pathParams = new Hashtable();

    public void initFromRequest(OperationContext polJSON)
            throws DriverException {
        initialize(polJSON);
        operationName = StringUtil.coalesce(polJSON.getParam("spName"), polJSON.getParam("OperationName"));
        entityId = StringUtil.coalesce(polJSON.getParam("EntityId"), polJSON.getParam("Id"));
        filters = ProviderHelper.getColumns(polJSON, operationName);
        for (ColumnInfo filter : filters) {
            // A filter counts only with an other:filtername and a non-empty request value under
            // its own name; only filters flagged isPathParam go to pathParams.
            if (!StringUtil.isEmpty(filter.getAttribute("other:filtername")) && !StringUtil.isEmpty(polJSON.getParam(filter.getName()))) {
                if (StringUtil.toBoolean(filter.getAttribute("other:isPathParam"), false)) {
                    pathParams.put(filter.getAttribute("other:filtername"), polJSON.getParam(filter.getName()));
                }
            }

        }
    }

    public void execute(OperationContext polJSON, String requestType, String postdata, MultiPartContent multipart)
            throws DriverException {

        if (pathParams.size() > 0) {
            Enumeration pathparamKeys = pathParams.keys();

            while (pathparamKeys.hasMoreElements()) {
                String elementName =
                        (String) pathparamKeys.nextElement();
                String param =
                        (String) pathParams.get(elementName);
                // Joins with ? until the text holds one, then with &, e.g. /projects plus id=42
                // and organization 7 gives /projects?id=42&organization_id=7; several params
                // follow Hashtable enumeration order.
                query.append(query.toString().contains("?") ? "&" : "?").append(elementName + "=" + param);

            }
        }

        query.append(query.toString().contains("?") ? "&" : "?").
                append("organization_id=").append(organizationId);

        requestSettings.set("url", query.toString());
        requestSettings.set("requesttype", requestType);
        requestSettings.set("postdata", postdata);
        requestSettings.set("repeatelementxpath", "/json");

        ApiRequestHandler jsonRequest = new ApiRequestHandler(polJSON);

        if (StringUtil.isEqual(polJSON.getParam("OperationName"), "AttachFile")) {
            jsonRequest.setAccept("application/json, text/javascript, */*; q=0.01");
            jsonRequest.setMultiPart(multipart);
        }


        DataRow[] rows = polJSON.sendRequest(jsonRequest, requestSettings);

        // Status comes from the first reply row's message column; a null or empty reply sets no
        // outputs, but commit still runs.
        if (rows != null && rows.length != 0) {
            String statusMessage = rows[0].getValue("message");
            polJSON.setOutput("Status", statusMessage);

            handleResponse(polJSON, rows);

        }

        polJSON.commit();

    }

    /**
     * Only these two operation names get extra outputs, read from fixed flattened columns of the
     * first row.
     */
    private void handleResponse(OperationContext polJSON, DataRow[] rows) throws DriverException {

        if (StringUtil.isEqual(operationName, "InvoiceBulkInvoiceReminder")) {
            String sentCount = rows[0].getValue("info_email_success_info_sent_count");
            String errorMessage = rows[0].getValue("info_email_errors_info_0_message");

            polJSON.setOutput("SentCount", sentCount);
            polJSON.setOutput("ErrorMessage", errorMessage);

        } else if (StringUtil.isEqual(operationName, "ProjectsInviteAUser")) {
            String roleId = rows[0].getValue("user_role_id");
            String userId = rows[0].getValue("user_user_id");
            String email = rows[0].getValue("user_email");

            polJSON.setOutput("RoleId", roleId);
            polJSON.setOutput("UserId", userId);
            polJSON.setOutput("Email", email);

        }


    }

    /**
     * Writes each filter whose row value is non-empty and not the literal '' under
     * /json/<other:filtername>: raw JSON for aggregates, indexed items for arrays, typed scalars
     * otherwise; path params are left to the URL.
     */
    public String buildFilterJson(ColumnInfo[] filterArrays, DataRow row)
            throws DriverException {
        JsonBuilder obj = new JsonBuilder();

        for (ColumnInfo filter : filterArrays) {
            aggregateColumns = new Hashtable();
            String filterValue = row.getValue(filter.getName());

            if (!StringUtil.isEmpty(filter.getAttribute("other:filtername")) &&
                    (!StringUtil.isEmpty(filterValue)) && (!StringUtil.isEqual(filterValue, "''"))) {

                if (StringUtil.toBoolean(filter.getAttribute("other:isaggregate"), false)) {
                    aggregateColumns.put(filter.getName(), filter.getAttribute("other:aggregatecolumns"));
                    // The index restarts at 0 before buildResultJson numbers the temp rows.
                    counters.put(filter.getName(), 0);


                    // "#temp" values are built from the stored rows
                    if (StringUtil.endsWith(filterValue, "#temp",
                            true)) {
                        // A #temp suffix names temp storage; its rows land in the rows field and
                        // become a JSON array.
                        rows = TempTables.read(table.getTempStorage(), filterValue, null, "", false, true);
                        obj.put("/json/" + filter.getAttribute("other:filtername"),
                                buildResultJson(rows, aggregateColumns),
                                JsonType.RAW);
                    } else if (StringUtil.startsWith(filterValue, "[", true) &&
                            StringUtil.endsWith(filterValue.trim(), "]", true)) {
                        obj.put("/json/" + filter.getAttribute("other:filtername"),
                                filterValue,
                                JsonType.RAW);
                    } else {
                        // Any other aggregate value is wrapped as a one-element array, e.g.
                        // {"a":1} becomes [ {"a":1} ].
                        obj.put(
                                "/json/" + filter.getAttribute("other:filtername"),
                                "[\n" + "    " + "" + filterValue + "\n" + "  ]\n" +
                                        "",
                                JsonType.RAW);
                    }
                } else if (StringUtil.toBoolean(filter.getAttribute("other:isarray"), false)) {
                    String[] values =
                            StringUtil.split(filterValue, ",");
                    // i is the position in the split list, so a skipped empty or '' item leaves
                    // its index unused; with other:aggregate set each item becomes a field, e.g.
                    // /json/items[0]/id, otherwise /json/ids[0].
                    for (int i = 0; i < values.length; i++) {
                        if (!StringUtil.isEmpty(values[i]) && (!StringUtil.isEqual(values[i], "''"))) {
                            if (!StringUtil.isEmpty(filter.getAttribute("other:aggregate")))
                                obj.put("/json/" + filter.getAttribute("other:aggregate") + "[" +
                                        i + "]/" + filter.getAttribute("other:filtername"),
                                        values[i], JsonType.STRING);
                            else
                                obj.put("/json/" + filter.getAttribute("other:filtername") + "[" +
                                        i + "]", values[i], JsonType.STRING);
                        }
                    }
                } else if (!StringUtil.toBoolean(filter.getAttribute("other:isPathParam"), false)) {

                    // DATE values are re-formatted as yyyy-MM-dd; the JSON type comes from the SQL
                    // type, with STRING as fallback.
                    if (filter.getDataType() == Types.DATE) {
                        obj.put("/json/" + filter.getAttribute("other:filtername"),
                                DateValue.parse(filterValue, false, true).format("yyyy-MM-dd")
                                , ProviderHelper.toJsonType(filter.getDataType(), JsonType.STRING));
                    } else {
                        obj.put("/json/" + filter.getAttribute("other:filtername"),
                                filterValue, ProviderHelper.toJsonType(filter.getDataType(), JsonType.STRING));
                    }
                }

            }

        }
        return obj.toString();
    }

    /**
     * Row n of the temp rows becomes object /json[n] when the counter starts at 0; each column in
     * the aggregate list becomes a field named by that column's other:filtername in the temp table
     * info.
     */
    public String buildResultJson(DataRow[] rows, Hashtable aggregateColumns)
            throws DriverException {
        JsonBuilder obj = new JsonBuilder();
        TableInfo tempTable = ProviderHelper.getTempTableInfo(table, table.getCatalog(), table.getSchema(), operationName);

        for (int i = 0; i < rows.length; i++) {
            DataRow row = rows[i];


            Enumeration aggregateKeys = aggregateColumns.keys();
            Enumeration counterKeys = counters.keys();
            String[] aggregateColumnsArray = null;
            String filterName = null;


            // With the single entry from buildFilterJson this yields that filter's name and split
            // column list.
            while (aggregateKeys.hasMoreElements()) {
                String key = (String) aggregateKeys.nextElement();
                aggregateColumnsArray = StringUtil.split(aggregateColumns.get(key).toString(), ",");
                filterName = key;
            }

            for (String columnName : row.getColumnNames()) {
                if (StringUtil.contains(aggregateColumnsArray, columnName, true)) {
                    ColumnInfo filter = tempTable.getColumn(columnName);
                    String filterValue = row.getValue(columnName);
                    // Empty values are omitted, and nothing is written without a counter entry for
                    // the filter.
                    if (!StringUtil.isEmpty(filterValue) && counters.containsKey(filterName)) {
                        if (filter.getDataType() == Types.DATE) {
                            obj.put("/json[" + counters.get(filterName) + "]/" + filter.getAttribute("other:filtername"),
                                    DateValue.parse(filterValue, false, true).format("yyyy-MM-dd")
                                    , ProviderHelper.toJsonType(tempTable.getColumnType(columnName), JsonType.STRING));
                        } else {
                            obj.put("/json[" + counters.get(filterName) + "]/" + filter.getAttribute("other:filtername"),
                                    filterValue, ProviderHelper.toJsonType(tempTable.getColumnType(columnName), JsonType.STRING));
                        }
                    }
                }
            }

            // The counter rises even for a row that wrote no field, keeping array positions
            // aligned with row order.
            if (counters.containsKey(filterName))
                counters.put(filterName, counters.get(filterName) + 1);

        }

        String jsonOutput = obj.toString();
        // An empty result becomes [] so the raw value buildFilterJson embeds is never empty text.
        if (jsonOutput.length() == 0)
            return "[]";
        return jsonOutput;

    }


}
