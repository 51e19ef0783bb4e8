/*
 * Builds and pages GET requests for report and list tables. Setup starts the page token at "1".
 * buildSelectRequest composes the URL, chooses the record path depending on whether a filter is
 * active, and maps the page_context fields into each row. updatePaging later reads those fields to
 * request the next page. supportsPaging decides between server paging and local filtering. Parsed
 * records and added rows are also adjusted for the Projects, BalanceSheetsReport and
 * RoleReportPermissions tables.
 */
package MiveRo;

public class ReportPager extends RecordPayloadBuilder {
    /**
     * Set on each buildSelectRequest call and read in addRow to decide row filtering.
     */
    private boolean isBalanceSheet = false;

    @Override
    public void initialize(OperationContext module) throws DriverException {
        super.initialize(module);
        // Paging begins at page 1, and updatePaging counts up from this token.
        this.pageToken = "1";
        this.pageNumber = 1;
    }

    @Override
    public void onRecordParsed() throws DriverException {
        // The superclass parses first; the adjustments below apply only when it produced a record.
        super.onRecordParsed();
        if (this.record != null) {
            if (StringUtil.isEqual(this.tableName, "Projects") && ((ApiQueryFormatter) this.requestBuilder).hasActiveFilter()) {
                addCustomFieldHashes();
            }
            // Keys are then renamed by ProviderHelper, which is given the column set and the
            // other:internalname property name.
            ProviderHelper.renameKeys(this.record, this.columns, "other:internalname");
        }
    }

    @Override
    public void buildSelectRequest() throws DriverException {
        this.isBalanceSheet = StringUtil.isEqual(this.tableName, "BalanceSheetsReport");
        this.requestUrl = EndpointResolver.baseUrl + this.requestBuilder.toQueryString();
        checkRequiredFieldsInModule(this.requestBuilder.getValues(), "select");
        appendEntityParams(this.requestBuilder.getValues());
        this.requestBuilder.setPageSize(StringUtil.toInt(this.options.get("pagesize"), 200));
        this.httpMethod = "GET";
        // The single-record path is used only when the table defines one and a filter is active;
        // in every other case the list path other:relativexPath is used.
        if (!StringUtil.isNullOrEmpty(this.tableInfo.getProperty("other:relativeSinglexPath"))) {
            if (((ApiQueryFormatter) this.requestBuilder).hasActiveFilter()) {
                this.recordPath = this.tableInfo.getProperty("other:relativeSinglexPath");
            } else {
                this.recordPath = this.tableInfo.getProperty("other:relativexPath");
            }
        } else {
            this.recordPath = this.tableInfo.getProperty("other:relativexPath");
        }
        if (!StringUtil.isNullOrEmpty(this.tableInfo.getProperty("other:subrelativexPath"))) {
            // Several sub-paths can be given as one semicolon-separated property, and each is
            // registered separately.
            for (String alias : StringUtil.split(this.tableInfo.getProperty("other:subrelativexPath"), ";")) {
                this.responseParser.addSubPath(alias);
            }
        }
        // These mappings put page, per_page and has_more_page into each row so that updatePaging
        // can read them.
        ColumnPaths.add(this.pathMap, "page", "/json/page_context/page");
        ColumnPaths.add(this.pathMap, "per_page", "/json/page_context/per_page");
        ColumnPaths.add(this.pathMap, "has_more_page", "/json/page_context/has_more_page");
        if (this.isBalanceSheet) {
            ColumnPaths.add(this.pathMap, "parentaccountname", "json/balance_sheet/account_transactions/account_transactions/name");
            ColumnPaths.add(this.pathMap, "subaccountname", "/json/balance_sheet/account_transactions/account_transactions/account_transactions/name");
            ColumnPaths.add(this.pathMap, "parentaccounttotal", "/json/balance_sheet/account_transactions/account_transactions/total");
            ColumnPaths.add(this.pathMap, "subaccounttotal", "/json/balance_sheet/account_transactions/account_transactions/account_transactions/total");
        }
    }

    @Override
    public void updatePaging(DataRow dbRequest) throws DriverException {
        // Requests the next page only when page is present and has_more_page is exactly "true".
        // The next page is the current token plus 1, so "1" gives "2", and a non-numeric token
        // counts as 1.
        if (!StringUtil.isNullOrEmpty(dbRequest.get("page")) && StringUtil.isEqual(dbRequest.get("has_more_page"), "true")) {
            this.pager.setNextPage(StringUtil.valueOf(1 + StringUtil.toInt(this.pageToken, 1)));
        }
    }

    @Override
    public boolean supportsPaging() throws DriverException {
        boolean mirrorFiltered = false;
        // When custom filters are not allowed and the pager is a PageState, filtering is switched
        // to local and server paging is turned off.
        if (!((ApiQueryFormatter) this.requestBuilder).isCustomFilterAllowed() && (this.pager instanceof PageState)) {
            ((PageState) this.pager).setLocalFiltering(true);
            return false;
        } else if (!((ApiQueryFormatter) this.requestBuilder).isPaginated()) {
            return false;
        } else {
            // The criteria are formatted only to learn whether mirror filtering applies. The
            // builder values are then cleared and the criteria reset to an empty JsonBuilder with
            // filter count 1, so this check leaves no filter behind. Paging is supported unless
            // mirror filtering was detected.
            if (this.statement.getQuery().getCriteria() != null) {
                this.requestBuilder.formatCriteria(this.statement.getQuery().getCriteria(), null, false);
                mirrorFiltered = ((ApiQueryFormatter) this.requestBuilder).isMirrorFiltered();
                this.requestBuilder.getValues().clear();
                ((ApiQueryFormatter) this.requestBuilder).setCriteria(new JsonBuilder());
                ((ApiQueryFormatter) this.requestBuilder).setFilterCount(1);
            }
            return !mirrorFiltered;
        }
    }

    @Override
    public void addRow(DataRow dbRequest) throws DriverException {
        // A balance-sheet row is kept only if either transaction type name is non-empty. A
        // RoleReportPermissions row is kept only if its group is "reports". Rows from all other
        // tables pass through.
        if ((!this.isBalanceSheet || !StringUtil.isNullOrEmpty(dbRequest.get("accounttransactiontypename")) || !StringUtil.isNullOrEmpty(dbRequest.get("subaccounttransactiontypename"))) && (!StringUtil.isEqual(this.tableName, "RoleReportPermissions") || StringUtil.isEqual(dbRequest.get("group"), "reports"))) {
            super.addRow(dbRequest);
        }
    }

    // Moves values stored under "custom_field_hash_cf_<name>" to the plain custom field name.
    private void addCustomFieldHashes() {
        // For example, a column named region described as "Custom field" takes the value stored
        // under custom_field_hash_cf_region, and the prefixed key is then removed. Any existing
        // plain value is overwritten, and nothing happens when the prefixed key is absent.
        String prefix = "custom_field_hash_cf_";
        for (ColumnInfo customField : this.columns.getColumns()) {
            if (StringUtil.isEqual(customField.getDescription(), "Custom field")) {
                String cfName = customField.getName();
                if (this.record.containsKey(prefix + cfName)) {
                    this.record.put(cfName, this.record.get(prefix + cfName));
                    this.record.remove(prefix + cfName);
                }
            }
        }
    }
}
