/*
 * Builds JSON request bodies for a REST table and validates the values before a request is sent.
 * createHandlers must run first, because initialize and prepare use the query formatter it
 * creates. initialize sets up error detection and resolves the organization id. prepare loads
 * table metadata into the formatter. buildRequestBody turns the formatter's values into JSON.
 * Values that name a temp table are expanded into nested arrays read from temporary storage.
 * Helper methods check required fields, add URL parameters, and map fields between exposed and
 * internal names.
 */
package MiveRo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class RecordPayloadBuilder extends RestTableHandler {
    public String organizationId;
    private ArrayList<FieldValue> customFieldList = new ArrayList<>();


    @Override
    public void createHandlers() throws DriverException {
        requestHandler = new ApiRequestHandler();
        responseParser = new ApiResponseParser();
        requestBuilder = new ApiQueryFormatter();
    }

    @Override
    public void initialize(OperationContext context) throws DriverException {
        // These paths and the code 429 are assigned before super.initialize, so they are already
        // set while it runs.
        super.errorMessagePaths = new String[]{"/json/message"};
        super.errorCodePaths = new String[]{"/json/code"};
        super.throttleCodes = new String[]{"429"};
        super.initialize(context);
        String operationName = super.options.get("operationname");
        // The organization lookup is skipped during the RefreshOAuthAccessToken operation and when
        // there is no OAuth access token.
        if(!StringUtil.isEqual(operationName,"RefreshOAuthAccessToken") && !StringUtil.isNullOrEmpty(super.connection.getProperty("OAuthAccessToken")))
        {
            ensureOrganizationId();
        }
    }

    private void ensureOrganizationId()throws DriverException{
        // The OrganizationId connection property wins over the value cached for this client.
        organizationId = StringUtil.coalesce(super.connection.getProperty("OrganizationId"), StringUtil.valueOf(ProviderHelper.getCached(ProviderHelper.getCache(super.client), "OrganizationId")));
        if (StringUtil.isNullOrEmpty(organizationId)) {
            String organizationEndpointUrl = EndpointResolver.baseUrl + "organizations";
            // These entries are written into the shared options map and stay there after the
            // lookup.
            super.options.put("url", organizationEndpointUrl);
            super.options.put("repeatElementXPath","/json/organizations");
            super.options.put("requestType","GET");
            DataRow[] organizationsList = super.client.executeRequest(new ApiRequestHandler(), super.options);
            // Only the first organization returned is used. If the list is empty, the id stays as
            // resolved above.
            if (organizationsList.length > 0) {
                DataRow organizationEntry = organizationsList[0];
                organizationId = organizationEntry.get("organization_id");
            }
        }
        // The cache is filled only when it holds no id yet, so an existing cached value is never
        // overwritten here.
        if (StringUtil.isNullOrEmpty(StringUtil.valueOf(ProviderHelper.getCached(ProviderHelper.getCache(super.client), "OrganizationId")))) {
            ProviderHelper.putCached(ProviderHelper.getCache(super.client), "OrganizationId", organizationId);
        }
        ((ApiQueryFormatter) requestBuilder).setOrganizationId(organizationId);
    }


    @Override
    public void prepare() throws DriverException {
        // The table metadata must reach the formatter before the base prepare runs.
        tableInfo = ProviderHelper.getTableInfo(super.client, super.tableName, true);
        requestBuilder.setTable(tableInfo);
        super.prepare();
    }

    public String buildRequestBody() throws DriverException{
        Hashtable h = requestBuilder.getValues();
        JsonBuilder payload = new JsonBuilder();
        StringBuilder nonUpdateableColumns = new StringBuilder();
        // The list is an instance field, so it is cleared to drop custom fields left over from an
        // earlier call.
        customFieldList.clear();

        Enumeration keys = h.keys();

        while(keys.hasMoreElements())
        {
            FieldValue fieldInfo = (FieldValue)requestBuilder.getValues().get((String)keys.nextElement());
            ColumnInfo fieldMeta = fieldInfo.getColumn();
            String colValue = fieldInfo.getValue();
            String fixedColValue = colValue;

            //To support custom fields Incase of Modules

            if(StringUtil.isEqual(fieldMeta.getDescription(),"Custom field")) {
                // Custom fields are set aside and emitted later under custom_fields, not at their
                // own JSON path.
                customFieldList.add(fieldInfo);
            }
            else {

                if (StringUtil.isEqual(super.tableName, "bankaccounts") && StringUtil.isEqual(fieldInfo.getName(), "accounttype")) {
                    fixedColValue = StringUtil.normalize(colValue);
                }

                // The JSON path uses the insert-specific internal name when one is set, otherwise
                // the general internal name.
                String fieldName = "/json/" + (!StringUtil.isNullOrEmpty(fieldMeta.getAttribute("other:insertinternalname")) ? fieldMeta.getAttribute("other:insertinternalname") : fieldMeta.getAttribute("other:internalname"));

                if (fieldMeta.isReadOnly()) {
                    // Read-only columns are collected rather than failing at once, so the error
                    // raised after the loop lists them all, e.g. "a,b".
                    nonUpdateableColumns.append(nonUpdateableColumns.length() == 0 ? "" : ",").append(fieldInfo.getName());
                } else if (!StringUtil.isNullOrEmpty(fieldMeta.getAttribute("other:aggregate")) && StringUtil.endsWith(fixedColValue, "#temp", true)) {
                    // An aggregate column whose value ends in "#temp" is replaced by the raw JSON
                    // array built from that temp table.
                    payload.put(fieldName, buildSubRecordJson(fixedColValue, false), JsonType.RAW);
                } else if (fieldMeta.getSqlType() == Types.DATE) {
                    // A date value is re-parsed and sent as yyyy-MM-dd.
                    payload.put(fieldName, DateValue.parse(fixedColValue, false, true).format("yyyy-MM-dd"), JsonType.STRING);
                } else if (StringUtil.startsWith(fixedColValue, "[", true) && StringUtil.endsWith(fixedColValue, "]", true)) {
                    // A value wrapped in brackets is expanded without column metadata, so every
                    // column goes out as a string.
                    payload.put(fieldName, buildSubRecordJson(fixedColValue, true), ProviderHelper.toJsonType(fieldMeta.getSqlType(), JsonType.STRING));
                } else {
                    payload.put(fieldName, fixedColValue, ProviderHelper.toJsonType(fieldMeta.getSqlType(), JsonType.STRING));
                }
            }
        }

        if(customFieldList.size() > 0 ) {
            JsonBuilder customFieldPayload = new JsonBuilder();
            for(int index = 0; index < customFieldList.size(); index++)
            {

                // Entries are indexed by position. A field named color at index 0 becomes
                // custom_fields[0]/api_name "cf_color", with its value at custom_fields[0]/value.
                customFieldPayload.put("custom_fields["+index+"]/api_name", "cf_"+customFieldList.get(index).getName(), JsonType.STRING);
                if(customFieldList.get(index).getColumn().getSqlType() == Types.DATE) {
                    customFieldPayload.put("custom_fields["+index+"]/value", DateValue.parse(customFieldList.get(index).getValue(), false, true).format("yyyy-MM-dd"), ProviderHelper.toJsonType(customFieldList.get(index).getColumn().getSqlType(), JsonType.STRING));
                }
                else {
                    customFieldPayload.put("custom_fields["+index+"]/value", customFieldList.get(index).getValue(), ProviderHelper.toJsonType(customFieldList.get(index).getColumn().getSqlType(), JsonType.STRING));
                }
            }
            // The assembled array text is inserted raw, so it is not quoted again.
            payload.put("/json/custom_fields", customFieldPayload.toString(), JsonType.RAW);
        }

        if (nonUpdateableColumns.length() > 0) {
            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Column [{0}] could not be inserted. This column is read-only.", new Object[]{nonUpdateableColumns.toString()});
        } else {
            return payload.toString();
        }
    }
    protected String buildSubRecordJson(String tempTable, boolean tempTableTest) throws DriverException {
        try {
            JsonBuilder subRecordArray = new JsonBuilder();
            TableInfo subMeta = null;
            if (!tempTableTest) {
                // The metadata is looked up under the temp table name with "#temp" removed.
                subMeta = ProviderHelper.getTempTableInfo((ConfiguredConnection)super.connection, super.connection.getCatalog(), super.connection.getSchema(), StringUtil.replace(tempTable, "#Temp".toLowerCase(), ""));
            }

            DataRow[] rows = this.fetchRows(tempTable);

            for(int i = 0; i < rows.length; ++i) {
                DataRow subRecord = rows[i];

                for (String subColName : subRecord.getColumnNames()) {
                    if (subMeta != null) {
                        ColumnInfo subColMeta = subMeta.getColumn(subColName);
                        // A column that is neither insert-allowed nor writable aborts the whole
                        // body with a read-only error.
                        if (!StringUtil.toBoolean(subColMeta.getAttribute("other:isinsertallowed"), false) && !subColMeta.isWritable()) {
                            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Column [{0}] could not be updated. This column is read-only.", new Object[]{subMeta.getColumnName(subColName)});
                        }

                        String subColValue = subRecord.get(subColName);
                        String subColNameExternal = StringUtil.coalesce(subColMeta.getAttribute("other:internalname"), subColName);
                        // Only the part after the first '/' is kept: "items/qty" becomes "qty". A
                        // name with no '/' gives indexOf -1, so the whole name is kept.
                        subColNameExternal = subColNameExternal.substring(subColNameExternal.indexOf('/') + 1);
                        // Empty values are left out of the row object. Without metadata, every
                        // column is written, empty or not.
                        if (!StringUtil.isNullOrEmpty(subColValue)) {
                            if (!StringUtil.isNullOrEmpty(subColMeta.getAttribute("other:isaggregate")) && StringUtil.endsWith(subColValue, "#temp", true)) {
                                // Nested aggregate values recurse, so temp tables can contain
                                // further temp-table references.
                                subRecordArray.put("/json[" + i + "]/" + subColNameExternal, this.buildSubRecordJson(subColValue, false), JsonType.RAW);
                            } else {
                                subRecordArray.put("/json[" + i + "]/" + subColNameExternal, subRecord.get(subColName), ProviderHelper.toJsonType(subMeta.getColumnType(subColName), JsonType.STRING));
                            }
                        }
                    } else {
                        subRecordArray.put("/json[" + i + "]/" + subColName, subRecord.get(subColName), JsonType.STRING);
                    }
                }

            }

            String result = subRecordArray.toString();
            // A temp table with no rows yields "[]" instead of empty text.
            return result.length() == 0 ? "[]" : result;
        } catch (Exception e) {
            // Any failure, including lookup errors, is rethrown in the driver's exception form.
            throw ErrorFactory.wrap(e);
        }
    }

    private DataRow[] fetchRows(String seq) throws Exception {
        try {
            return TempTables.read(this.connection.getTempStorage(), seq, null, "", false, true);
        } finally {
            // The temp table is dropped even if reading fails, so each table can be read only
            // once.
            TempTables.drop(this.connection.getTempStorage(), seq);
        }
    }

    public void checkRequiredFields(Hashtable<String, FieldValue> h) throws DriverException {
        StringBuilder missingRequiredFields = new StringBuilder();

        for (ColumnInfo colMeta : this.columns.getColumns()) {
            boolean isColRequired = StringUtil.toBoolean(colMeta.getAttribute("required"), false);
            String colNameExposed = colMeta.getName();
            // The values are keyed by normalized names, so each column name is normalized before
            // the lookup.
            if (isColRequired && !h.containsKey(StringUtil.normalize(colNameExposed))) {
                missingRequiredFields.append(colNameExposed).append(", ");
            }
        }
        if (missingRequiredFields.length() > 0) {
            // The trailing ", " is cut, so missing Name and Email reports "Name, Email".
            missingRequiredFields.setLength(missingRequiredFields.length() - 2);
            throw ErrorFactory.create(missingRequiredFields.toString(), "{0} is required for {1} in {2}", new Object[]{missingRequiredFields.toString(), this.statement.getOperation(), this.tableInfo.getName()});
        }
    }

    public void checkRequiredFieldsInModule(Hashtable<String, FieldValue> h, String operation) throws DriverException {
        StringBuilder missingRequiredFields = new StringBuilder();
        // The required list comes from a per-operation attribute. For operation "insert" this is
        // "other:insertrequired", a comma-separated list of names.
        if (!StringUtil.isNullOrEmpty(this.tableInfo.getAttribute("other:" + operation + "required"))) {
            for (String f : StringUtil.split(this.tableInfo.getAttribute("other:" + operation + "required"), ",")) {
                if (!h.containsKey(StringUtil.normalize(f))) {
                    missingRequiredFields.append(f).append(", ");
                }
            }
            if (missingRequiredFields.length() > 0) {
                missingRequiredFields.setLength(missingRequiredFields.length() - 2);
                throw ErrorFactory.create(missingRequiredFields.toString(), "{0} is required for {1} in {2}", new Object[]{missingRequiredFields.toString(), operation, this.tableInfo.getName()});
            }
        }
    }

    public void appendEntityParams(Hashtable<String, FieldValue> h) throws DriverException {
        if (this.statement.getOperation() != OperationType.DELETE && !StringUtil.isNullOrEmpty(this.tableInfo.getAttribute("other:insertUrlRequired")) && h.containsKey(this.tableInfo.getAttribute("other:insertUrlRequired"))) {
            // The value is appended with '?' or '&', depending on whether the URL already has a
            // query string.
            this.requestUrl = this.requestUrl + (this.requestUrl.contains("?") ? "&" : "?") + "ignore_auto_number_generation=true";
        }
        if(StringUtil.startsWith(tableName,"custommodulefields",true) && this.statement.getOperation() != OperationType.UPDATE) {
            // For SELECT, a supplied entityname adds nothing to the URL and raises no error. A
            // missing one raises an error for any operation except UPDATE.
            if(h.containsKey("entityname") && this.statement.getOperation() != OperationType.SELECT) {
                this.requestUrl += (this.requestUrl.contains("?") ? "&" : "?") + "entity=" + h.get("entityname").getValue();
            }
            else if(!h.containsKey("entityname")) {
                throw ErrorFactory.create("EntityName", "{0} is required for {1} in {2}", new Object[]{"EntityName" , ProviderHelper.getOperationName(this.statement.getOperation()) , this.tableName});
            }
        }
    }

    public Hashtable<String, String> getFieldNameMap() throws DriverException {
        TableInfo colMetaMap = this.columns;
        Hashtable<String, String> fieldMap = new Hashtable();

        for (ColumnInfo colMeta : colMetaMap.getColumns()) {
            if (colMetaMap.containsColumn(colMeta.getName())) {
                // Maps each exposed column name to its internal name. mapRecordFields uses this
                // map in the other direction.
                fieldMap.put(colMeta.getName(), colMeta.getAttribute("other:internalname"));
            }
        }
        return fieldMap;
    }

    public DataRow mapRecordFields(DataRow r, Hashtable<String, String> map) throws DriverException {
        DataRow recordOut = this.client.createRow();
        Enumeration e = map.keys();

        while(e.hasMoreElements()) {
            String fromName = (String)e.nextElement();
            String toName = map.get(fromName);
            // Values are read by internal name and stored under the exposed name. Empty values are
            // skipped.
            if (!StringUtil.isNullOrEmpty(r.get(toName))) {
                recordOut.set(fromName, r.get(toName));
            }
        }

        return recordOut;
    }
}
