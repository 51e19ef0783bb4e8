/*
 * Carries out a delete as a batch operation. Each phase overrides a base-class hook.
 * Initialization flags joined deletes when optimization is on. Execution refuses a delete with no
 * WHERE clause unless the provider allows it. The source table comes from the statement's join.
 * The backup SQL selects the target's primary keys from a "#Temp" copy of the target table.
 * Criteria fields are resolved once and kept for later calls.
 */
package MiveRo;

public class DeleteRecordOperation extends BatchOperation {
    private NodeList<SqlElement> cachedFields;

    public DeleteRecordOperation() {
        // Points the base class at the option that controls delete optimization.
        optimizationOption = ProviderOption.DeleteOptimizationBehavior;
    }

    @Override
    public void initialize() throws Exception {
        super.initialize();

        // Flag 16 with tag "DELETE" is set only when optimization is on and the statement has a
        // join.
        if(optimized && statement.getJoin() != null)
            setOperationFlag(16,"DELETE");
    }

    @Override
    protected int execute(ModuleAccessor iCommonModuleAccessor, SessionContext iCrmSession) throws Exception {
        // A delete without a WHERE clause returns 0 rows and runs nothing, unless SupportDeleteAll
        // is true.
        if(statement.getQuery().getWhereClause() == null && !settings.getBoolean(ProviderOption.SupportDeleteAll, false))
            return 0;
        return super.execute(iCommonModuleAccessor, iCrmSession);
    }

    @Override
    protected boolean hasSourceTable() {
        return statement != null && statement.getJoin() != null && statement.getJoin().getSource() != null;
    }

    @Override
    protected TableName getSourceTable() {
        if(statement != null && statement.getJoin() != null && statement.getJoin().getSource() != null)
            return statement.getJoin().getSource().getTable();
        return null;
    }

    @Override
    protected String buildBackupSql(NodeList<SqlElement> criteria, ColumnInfo[] primaryKeyColumns) throws Exception {
        NodeList primaryKeyColumnBO = new NodeList();
        // Each key column is named by its source name when one is set, otherwise by its exposed
        // name.
        for (ColumnInfo primaryKeyColumn : primaryKeyColumns) {
            primaryKeyColumnBO.add(new ColumnReference(!StringUtil.isNullOrEmpty(primaryKeyColumn.getSourceName()) ? primaryKeyColumn.getSourceName() : primaryKeyColumn.getName()));
        }
        JoinClause subJoinOper = new JoinClause(null);
        // For a target named Orders, the backup reads from the table Orders#Temp in the same
        // catalog and schema.
        String table = targetTable.getTableName() + "#Temp";
        subJoinOper.setTable(TableName.of(targetTable.getCatalog(), targetTable.getSchema(), table).toNode());
        subJoinOper.setColumns(primaryKeyColumnBO);
        SelectStatement subSelectOper = new SelectStatement(null);
        subSelectOper.setTarget(targetTable);
        subSelectOper.setJoin(subJoinOper);

        SqlGenerator backupSqlGenerator = SqlGenerator.create();
        backupSqlGenerator.visit(subSelectOper);
        return backupSqlGenerator.getSql();
    }

    @Override
    protected String buildDeleteSql(NodeList<SqlElement> criteria) throws Exception {
        String tableName = SqlGenerator.create().formatTable(targetTable);
        StringBuilder deleteSql = new StringBuilder();
        // The SQL text names only the table, as "DELETE FROM <formatted table>".
        deleteSql.append("DELETE FROM ").append(tableName);
        return deleteSql.toString();
    }

    @Override
    protected boolean useBulkDelete() {
        // Bulk delete is used when BatchOperationMode is "General", or when the query's operation
        // mode contains BULK_DELETE.
        return StringUtil.isEqual("General", settings.getString(ProviderOption.BatchOperationMode)) || StringUtil.contains(settings.getOperationMode(statement.getQuery()), "BULK_DELETE");
    }

    @Override
    protected int getBatchSize() {
        return batchSize;
    }

    @Override
    protected NodeList<SqlElement> getCriteriaFields() throws Exception {
        // The fields are resolved through QueryHandler on the first call and reused on every later
        // call.
        if(cachedFields == null) {
            QueryHandler queryHandlerObj = (QueryHandler) services.get(QueryHandler.class);
            cachedFields = queryHandlerObj.resolveFields(services, getTableReference(), getStatement().getQuery());
        }
        return cachedFields;
    }
}
