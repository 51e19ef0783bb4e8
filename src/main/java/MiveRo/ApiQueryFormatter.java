/*
 * Turns a parsed SQL statement into a request URL for a table's endpoint. Filters and selected
 * columns are recorded first through addFilter and addColumnGroup, in the inherited params map or
 * in criteriaJson and groupByJson. toQueryString reads that state, walks the ORDER BY and GROUP BY
 * items itself, and adds the rule JSON, select columns, paging and default date ranges before
 * building the URL. filterCount ties the rule entries written by addJsonFilter to the criteria
 * string from buildCriteriaExpression. A set organization id is appended last.
 */
package MiveRo;

import java.sql.Types;
import java.util.Enumeration;

/**
 * Query formatter that turns SQL queries into request URLs with query parameters.
 * The class overrides some methods of the QueryFormatter class to map filters,
 * sorting, grouping and paging onto those parameters.
 */

public class ApiQueryFormatter extends QueryFormatter
{
    /**
     * Comma-joined {"field":..,"group":..} objects added by addColumnGroup; toQueryString wraps
     * them in brackets as the select_columns parameter.
     */
    private StringBuilder groupByJson = new StringBuilder();
    /**
     * One-based index of the next rule entry, so filterCount - 1 entries are recorded;
     * setFilterCount can replace it, and it must then stay one above the entry count in
     * criteriaJson.
     */
    private int filterCount = 1;
    /**
     * Rule entries written by addJsonFilter under /json[i]; setCriteria can swap in another
     * builder that already holds entries.
     */
    JsonBuilder criteriaJson = new JsonBuilder();
    /**
     * Scratch values taken from the last column handled by addColumnGroup or addJsonFilter; no
     * other method reads them.
     */
    private String groupName;
    private String groupType;
    /**
     * Joins an internal name to a suffix such as contains or after; addFilter resets it from
     * other:isDotSeparator on each call when tableConfig is set.
     */
    private String separator = "_";
    private String organizationId;
    /**
     * Set once a mirror or filterable column is filtered on a paginated table and never cleared
     * here; read through isMirrorFiltered.
     */
    private boolean hasMirroredFilter = false;
    /**
     * Counts every addSortOrder call, whether or not the call adds a parameter.
     */
    private int sortCount = 0; // atmost 1 sort
    /**
     * Counts only group-by columns that were accepted.
     */
    private int groupByCount = 0;
    public ApiQueryFormatter() 
    {
        EndpointResolver.populateCodes();
    }
    @Override
    /**
     * This method is overwritten from the QueryFormatter class to build the request URL
     * with its query parameters, based on the SQL statement type and the table settings.
     */
    public String toQueryString() throws DriverException 
    {
        String guard = "";
        // Endpoint list for this table and statement type; a null result means the operation is
        // unsupported, checked below once pageSize is settled.
        String[] subClass = EndpointResolver.getEndpoints(tableName, SqlUtil.typeName(statementType));
        boolean transactionDetails = StringUtil.isEqual(tableName, "ReportsAccountTransactionsDetails");

        // 200 is treated as the unchanged default, and only then can the table's other:pageSize
        // replace it, with 200 passed to toInt as the fallback.
        if (pageSize == 200) 
        {
            pageSize = StringUtil.toInt(tableConfig.getProperty("other:pageSize"), 200);
        }
        if (subClass == null) 
        {
            throw ErrorFactory.create(327682, ErrorCategory.SQL, "{0} is not supported by this table", SqlUtil.typeName(statementType));
        }
        if (statementType == OperationType.SELECT) {
            if (groupByJson.length() > 0) 
            {
                // Example: two selected columns give
                // select_columns=[{"field":"a","group":"g"},{"field":"b","group":"g"}].
                params.put("select_columns", new QueryParam("select_columns", "[" + groupByJson + "]", Operator.EQUAL, new ColumnInfo("select_columns", "select_columns")));
            }
            // The rule is sent only for 1 to 10 recorded entries; with filterCount 4 there are
            // three, and the criteria string is "(+(+1+AND+2+)+AND+3+)".
            if (criteriaJson.toString().length() > 0 && filterCount - 1 > 0 && filterCount - 1 <= 10)
            {
                params.put("rule", new QueryParam("rule", "{\"columns\":" + criteriaJson + ",\"criteria_string\":\"" + buildCriteriaExpression(filterCount - 1) + "\"}", Operator.EQUAL, new ColumnInfo("rule", "rule")));
            }
            // Applying sorting and group by
            for (OrderByItem sortingColumns : ((SelectStatement) statement).getOrderByItems()) 
            {
                addSortOrder(sortingColumns);
            }
            for (Expression groupColumns : ((SelectStatement) statement).getGroupByItems()) 
            {
                addGroupBy(groupColumns);
            }

            if (isPaginated()) 
            {
                params.put("per_page", new QueryParam("per_page", pageSize + "", Operator.EQUAL, new ColumnInfo("per_page", "per_page")));
                params.put("page", new QueryParam("page", page, Operator.EQUAL, new ColumnInfo("page", "page")));
            }
            // A missing end date becomes today; a missing start date becomes 30 days before the
            // given end date.
            if (StringUtil.isEqual(tableName, "GetContactStatementEmailContent")) 
            {
                if (params.containsKey("start_date") && !params.containsKey("end_date")) 
                {
                    params.put("end_date", new QueryParam("end_date", DateValue.now().format("yyyy-MM-dd"), Operator.EQUAL, columns.getColumn("EndDate")));
                } else if (params.containsKey("end_date") && !params.containsKey("start_date")) 
                {
                    DateValue endDate = DateValue.parse(params.get("end_date").getValue(), false, true);
                    endDate.addDays(-30);
                    params.put("start_date", new QueryParam("start_date", endDate.format("yyyy-MM-dd"), Operator.EQUAL, columns.getColumn("StartDate")));
                }
            }
            // Handling transactions in reference to column account id 
            if (transactionDetails && params.containsKey("accountid")) 
            {
                String multipleAccountIds = SqlUtil.findValue(statement.getCriteria(), "AccountId");
                params.put("rule", new QueryParam("rule", "{\"columns\":[{\"index\":1,\"field\":\"account_id\",\"group\":\"report\",\"comparator\":\"in\",\"value\":[" + multipleAccountIds + "]}],\"criteria_string\":\"1\"}", Operator.EQUAL, new ColumnInfo("rule", "rule")));
            }
            // Tables filtered by month
            if (matchesAny(tableName, EndpointResolver.monthlyReportTables)) 
            {
                // Sent as is_for_date_range; it stays true only when FromMonth was given.
                boolean isCurrent = true;
                if (!params.containsKey("filter_by")) 
                {
                    if (params.containsKey("ToMonth") || params.containsKey("FromMonth")) 
                    {
                        throw ErrorFactory.create(393220, ErrorCategory.SQL, "ToMonth and FromMonth are only supported with TransactionDate");
                    }
                }
                if (params.containsKey("filter_by")) 
                {
                    String errormsg = "{0} and {1} cannot be given unless the value of TransactionDate is CustomDate";
                    if (isCustomDateSet("filter_by", "ToMonth", "FromMonth"))
                    {
                        throw ErrorFactory.create(393220, ErrorCategory.SQL, errormsg, "ToMonth", "FromMonth");
                    }
                    if (params.containsKey("filter_by") && !params.containsKey("FromMonth")) 
                    {
                        // Without FromMonth the request is not a date range, and a CustomDate
                        // filter then needs at least ToMonth.
                        isCurrent = false;
                        if (params.get("filter_by").getValue().contains("CustomDate") && !params.containsKey("ToMonth")) 
                        {
                            throw ErrorFactory.create(393220, ErrorCategory.SQL, "ToMonth is missing or invalid. Please enter a valid ToMonth and proceed.");
                        }
                    }
                    // Both parameters are added whenever filter_by is present, whatever its value.
                    params.put("is_for_date_range", new QueryParam("is_for_date_range", isCurrent + "", Operator.EQUAL, null));
                    params.put("ratio_filter", new QueryParam("ratio_filter", "current_ratio", Operator.EQUAL, null));
                }
            } 
            else if (StringUtil.contains(tableName, "report", true) && !StringUtil.isEqual(tableName, "RoleReportPermissions") && !matchesAny(tableName, EndpointResolver.monthlyReportTables)) 
            {
                String errormsg = "{0} and {1} cannot be given unless the value of TransactionDate is CustomDate";
                // Handling reports tables in terms of date range
                if (isCustomDateSet("filter_by", "ToDate", "FromDate")) 
                {
                    throw ErrorFactory.create(393220, ErrorCategory.SQL, errormsg, "ToDate", "FromDate");
                }

                // && binds tighter than ||: the range applies when filter_by is CustomDate, or
                // when filter_by is absent and other:isDateFilterSupported is not false, which
                // defaults to true.
                if (params.containsKey("filter_by") && params.get("filter_by").getValue().contains("CustomDate") || !params.containsKey("filter_by") && StringUtil.toBoolean(tableConfig.getProperty("other:isDateFilterSupported"), true)) 
                {
                    if (params.containsKey("to_date") && !params.containsKey("from_date")) 
                    {
                        // The start is read from the ToDate criteria value, not from params, and
                        // set one year earlier.
                        DateValue fromDate = DateValue.parse(SqlUtil.findValue(statement.getCriteria(), "ToDate"), false, true);
                        fromDate.addYears(-1);
                        params.put("from_date", new QueryParam("from_date", fromDate.format("yyyy-MM-dd") + "", Operator.EQUAL, null));
                    } 
                    else if (params.containsKey("from_date") && !params.containsKey("to_date")) 
                    {
                        DateValue toDate = DateValue.now();
                        params.put("to_date", new QueryParam("to_date", toDate.format("yyyy-MM-dd") + "", Operator.EQUAL, null));
                    }
                    else if (!params.containsKey("from_date") && !params.containsKey("to_date")) 
                    {
                        DateValue toDate = DateValue.now();
                        params.put("to_date", new QueryParam("to_date",toDate.format("yyyy-MM-dd") + "", Operator.EQUAL, null));
                        // The same DateValue is moved back one year after to_date is formatted, so
                        // to_date is today and from_date one year before it.
                        toDate.addYears(-1);
                        params.put("from_date", new QueryParam("from_date", toDate.format("yyyy-MM-dd") + "", Operator.EQUAL, null));
                    }
                }

            }
            // Runs after every other parameter is set, so required columns only fill the gaps left
            // by the query.
            addRequiredColumns();
            guard += buildSelectUrl(params, subClass, true, true);
        } 
        else 
        {
            guard += buildUrl(params, subClass, true, false, false, true);
        }

        // Every table except Organizations gets organization_id, joined with & when the URL
        // already has a query string and with ? otherwise.
        if (!StringUtil.isEqual(tableName, "Organizations") && !StringUtil.isEmpty(organizationId)) {
            guard += (StringUtil.contains(guard, "?", false) ? "&" : "?")+"organization_id"+"="+organizationId;
        }
        return guard;

    }
    @Override

    /**
     * This method is overwritten from the QueryFormatter class to add a filter for a specific column
     * with various filter conditions and custom handling based on the filter type and operator.
     */
    public boolean addFilter(Operator zoperationTerm, Operand columnOperand, Operand valueOperand, boolean isOp) throws DriverException 
    {
        // name is the internal name falling back to the column name; filterName is the filter name
        // falling back to the column name.
        ColumnInfo colMap = columnOperand.column;
        String name = StringUtil.defaultIfEmpty(colMap.getProperty("other:internalname"), colMap.getName());
        String filterName = StringUtil.isEmpty(colMap.getProperty("other:filtername")) == false ? colMap.getProperty("other:filtername") : colMap.getName();
        boolean isMirror = StringUtil.toBoolean(colMap.getProperty("other:mirror"), false);
        boolean isFilterable = StringUtil.toBoolean(colMap.getProperty("other:filterable"), false);
        String columnName = "";
        // Only mirror or filterable columns on paginated tables set this flag.
        if ((isMirror || isFilterable) && isPaginated())
        {
            hasMirroredFilter = true;
        }
        if (tableConfig != null)
        {
            separator = StringUtil.toBoolean(tableConfig.getProperty("other:isDotSeparator"), false) ? "." : "_";
        }
        // Example: CONTAINS '*abc*' on internal name email sends email_contains=abc, with
        // asterisks stripped.
        if (zoperationTerm == Operator.CONTAINS && StringUtil.toBoolean(colMap.getProperty("other:isContainsSupported"), false))
        {
            columnName = name + separator + "contains";
            params.put(columnName, new QueryParam(columnName, StringUtil.replace(valueOperand.value, "*", ""), Operator.EQUAL, null));
            return true;
        }
        // The branches are checked in order and the first match wins, so a rule-supported column
        // never reaches the range or equality handling below.
        if (StringUtil.toBoolean(colMap.getProperty("other:rulesupported"), false)) 
        {
            return addJsonFilter(colMap, zoperationTerm, valueOperand, isOp);
        } 
        if (StringUtil.toBoolean(colMap.getProperty("other:supportsmultiplevalues"), false)) 
        {
            // Reports success even when the operator is not IN and addMultiValueFilter added
            // nothing.
            addMultiValueFilter(colMap, valueOperand, zoperationTerm);
            return true;
        } 
        // for > < range operators
        if (zoperationTerm != Operator.EQUAL && !StringUtil.isEmpty(colMap.getProperty("other:supportedoperators"))) 
        {
            // IN values are sent comma-joined under filterName; more values than other:INmaxSize
            // gives false, and the default of -1 means no limit.
            if (zoperationTerm == Operator.IN && !StringUtil.isEmpty(colMap.getProperty("other:filtername")) && valueOperand.getValues() != null) 
            {
                int maxInValLen = StringUtil.toInt(colMap.getProperty("other:INmaxSize"), -1);
                if (maxInValLen > 0 && valueOperand.getValues().size() > maxInValLen)
                {
                    return false;
                }
                StringBuilder values = new StringBuilder();
                for (String value : valueOperand.getValues()) 
                {
                    values.append(values.length() == 0 ? "" : ",").append(value);
                }
                params.put(filterName, new QueryParam(filterName, values.toString(), zoperationTerm, new ColumnInfo(filterName, filterName)));
                return true;
            } 
            // Names containing "date" use after and before for > and <; e.g. due_date > x becomes
            // due_date_after and amount < x becomes amount_less_than.
            columnName = name + (StringUtil.contains(name, "date", true) ? rangeOperatorSuffix(zoperationTerm, true) : rangeOperatorSuffix(zoperationTerm, false));

            // DATE values for > and < are normalized to yyyy-MM-dd, while >= and <= on DATE
            // columns go to the base class instead.
            if (colMap.getType() == Types.DATE && zoperationTerm != Operator.BIGGER_EQUAL && zoperationTerm != Operator.SMALLER_EQUAL) 
            {
                DateValue dateValue = DateValue.parse(valueOperand.value, false, true);
                params.put(columnName, new QueryParam(columnName, dateValue.format("yyyy-MM-dd"), zoperationTerm, null));
                return true;
            } 
            if (colMap.getType() == Types.DATE && (zoperationTerm == Operator.BIGGER_EQUAL || zoperationTerm == Operator.SMALLER_EQUAL)) 
            {
                return super.addFilter(zoperationTerm, columnOperand, valueOperand, isOp);
            } 
            if (colMap.getType() != Types.DATE)
            {
                params.put(columnName, new QueryParam(columnName, valueOperand.value, zoperationTerm, null));
                return true;
            } 
            return false;
        }
        // Keyed by filterName but sent under name, carrying the column so hasActiveFilter can see
        // it.
        if (zoperationTerm == Operator.EQUAL && StringUtil.toBoolean(colMap.getProperty("other:supportsdatefilter"), false)) 
        {
            params.put(filterName, new QueryParam(name, valueOperand.value, zoperationTerm, colMap));
            return true;
        } 
        if (zoperationTerm == Operator.EQUAL && columnOperand.column.getType() == Types.DATE) 
        {
            DateValue dateValue = DateValue.parse(valueOperand.value, false, true);
            params.put(name, new QueryParam(name, dateValue.format("yyyy-MM-dd"), zoperationTerm, null));
            return true;
        } 
        // Beyond this point filterable columns accept only EQUAL; any other operator is declined
        // with false.
        if (zoperationTerm != Operator.EQUAL && isFilterable) 
        {
            return false;
        }
        if (isFilterable && (StringUtil.contains(name, "filter_by", true) || StringUtil.contains(filterName, "filter_by", true))) 
        {
            // The value must appear, ignoring case, inside the column's values property when that
            // property is set, otherwise the query fails.
            if (!StringUtil.isEmpty(colMap.getProperty("values")) && !StringUtil.contains(colMap.getProperty("values"), valueOperand.value, true)) 
            {
                String errorMsg = "The values allowed for {0} are {1}";
                    throw ErrorFactory.create(393220, ErrorCategory.SQL, errorMsg, colMap.getName(), colMap.getProperty("values"));
            } 
            else 
            {
                if (StringUtil.toBoolean(colMap.getProperty("other:appendColumnName"), false)) 
                {
                    // With appendColumnName the value is qualified, e.g. column Period and value
                    // ThisYear give filter_by=Period.ThisYear.
                    params.put("filter_by", new QueryParam("filter_by", colMap.getName() + "." + valueOperand.value, Operator.EQUAL, null));
                } 
                else 
                {
                    params.put(name, new QueryParam(name, valueOperand.value, Operator.EQUAL, null));
                }

            }
            return true;
        } 
        // Plain equality under filterName for columns that have one, except names starting with
        // cf_, which fall through to the base class with all other cases.
        if(!StringUtil.isEmpty(colMap.getProperty("other:filtername")) && !StringUtil.startsWith(name, "cf_", true))
        {
            params.put(filterName, new QueryParam(filterName, valueOperand.value, Operator.EQUAL, null));
            return true;
        } 
        return super.addFilter(zoperationTerm, columnOperand, valueOperand, isOp);

    }
    @Override
    /**
     * This method is overwritten from the QueryFormatter class to add sort orders based on a SQL column.
     */
    public boolean addSortOrder(OrderByItem order) throws DriverException
     {
            // Because the count rises before the check, only the first ORDER BY item is ever
            // considered, and a first item without other:orderby still uses up that slot.
            ++sortCount;
            if (sortCount <= 1) 
            {
                ColumnInfo colMap = columns.getColumn(order.getColumnName());
                if (!StringUtil.isEmpty(colMap.getProperty("other:orderby"))) 
                {
                    sortCount++;
                    params.put("sort_column", new QueryParam("sort_column", colMap.getProperty("other:internalname"), Operator.EQUAL, null));
                    // Directions map to the single letters A and D.
                    params.put("sort_order", new QueryParam("sort_order", order.getDirection() == SortDirection.Asc ? "A" : "D", Operator.EQUAL, null));
                    return true;
                }
            }
        
        return false;
    }
    
    /**
     * Method to verify whether any criteria is provided.
     *
     * @return  Boolean, which tells whether any criteria is provided.
     */
    boolean hasActiveFilter()
    {
       QueryParam columnValue;
       boolean status = false;
       
       // Walks every parameter; those created with a null column, as most range and JSON-free
       // params here are, never count as criteria.
       for (Enumeration it = this.params.keys(); it.hasMoreElements(); ) 
      {
         String keyname = it.nextElement().toString();
         
          columnValue = this.params.get(keyname);
          if (columnValue.getColumn() != null && columnValue.getColumn().isCriteriaColumn()) 
          {
              status = true;
          }
      }
       return status;
    }

    // Method to define the range operators (>,>=,<,<=) in query param format
    private String rangeOperatorSuffix(Operator operatorType, boolean isDate) 
    {
        if (operatorType == Operator.BIGGER)
            return isDate ? separator + "after" : separator + "greater_than";
        if (operatorType == Operator.BIGGER_EQUAL)
            return separator + "greater_equals";
        if (operatorType == Operator.SMALLER)
            return isDate ? separator + "before" : separator + "less_than";
        if (operatorType == Operator.SMALLER_EQUAL)
            return separator + "less_equals";

        // Operators other than the four range comparisons get null.
        return null;
    }

    boolean isPaginated() 
    {
        return !matchesAny(tableName, EndpointResolver.nonPaginatedTables);
    }

    protected boolean isCustomFilterAllowed() 
    {
        return !matchesAny(tableName, EndpointResolver.noCustomFilterTables);
    }

    /**
     * Exact match of the table name against each entry via StringUtil.isEqual; an empty array
     * gives false.
     */
    private boolean matchesAny(String tempTableName, String[] tableCoreNames) 
    {
        for (String table : tableCoreNames) 
        {
            if (StringUtil.isEqual(table, tempTableName))
                return true;
        }
        return false;
    }
    public void setOrganizationId(String orgId)
    {
       organizationId = orgId;
    }
    public void setFilterCount(int filter)
    {
       filterCount = filter;
    }
    public void setCriteria(JsonBuilder jsonfilter)
    {
       criteriaJson = jsonfilter;
    }
    
    boolean isMirrorFiltered() 
    {
        return hasMirroredFilter;
    }
    /**
     * Adds a group by parameter based on a SQL column.
     */
    public boolean addGroupBy(Expression grp) throws DriverException 
    {
        // The count is tested before it rises, so up to two group-by columns pass, each replacing
        // the same group_by key, so the later one wins.
        if (groupByCount <= 1) 
        {
            if (grp instanceof ColumnReference) 
            {
                ColumnInfo colMap = columns.getColumn(((ColumnReference) grp).getName());
                // Non-column expressions and columns without other:groupby return false and leave
                // params unchanged.
                if (!StringUtil.isEmpty(colMap.getProperty("other:groupby"))) 
                {
                    groupByCount++;
                    params.put("group_by", new QueryParam("group_by", colMap.getProperty("other:internalname"), Operator.EQUAL, new ColumnInfo("group_by", "group_by")));
                    return true;
                }
            }
        }

        return false;
    }
    @Override
    /**
     * This method is overwritten from the QueryFormatter class to add a column to the select group based on the provided column information.
     */
    public boolean addColumnGroup(SelectItem col) throws DriverException {
        // Function columns are declined, literals are accepted with nothing added, and any other
        // item that is not a column reference is declined.
        if (col instanceof FunctionColumn)
            return false;
        if (col instanceof LiteralNode)
            return true;

        if (col instanceof ColumnReference) 
        {
            ColumnInfo colMap = columns.getColumn(col.getName());
            groupName = colMap.getProperty("other:groupname");
            groupType = colMap.getProperty("other:grouptype");
            // The pair is added only for columns with other:select and only once, checked by
            // searching the exact JSON text already in groupByJson.
            if (!groupByJson.toString().contains("{\"field\":\"" + groupName + "\",\"group\":\"" + groupType + "\"}") && !StringUtil.isEmpty(colMap.getProperty("other:select")))
                groupByJson.append(groupByJson.length() == 0 ? "" : ",").append("{\"field\":\"").append(groupName).append("\",\"group\":\"").append(groupType).append("\"}");

            return true;
        }
        return false;
    }

    private boolean isCustomDateSet(String filterBy, String toDate, String fromDate) 
    {
        // True only when filter_by holds a fixed period (not CustomDate) and either bound is also
        // given; callers turn that into an error. Without filter_by this is false.
        if (params.containsKey(filterBy) && !params.get(filterBy).getValue().contains("CustomDate")) 
            return params.containsKey(toDate) || params.containsKey(fromDate);
        return false;
    }
    private void addRequiredColumns() throws DriverException 
    {
        if (!StringUtil.isEmpty(tableConfig.getProperty("other:requiredcolumns")))
        {
            // The comma-separated required columns each get a value when absent under both the
            // internal name and the lower-cased column name: today for DATE columns, otherwise
            // other:default.
            for (String columName : StringUtil.split(tableConfig.getProperty("other:requiredcolumns"), ",")) 
            {
                ColumnInfo colMap = columns.getColumn(columName);
                if (!params.containsKey(colMap.getProperty("other:internalname")) && !params.containsKey(colMap.getName().toLowerCase())) 
                {
                    String configValue;
                    // Date columns get the current date.
                    if (colMap.getType() == Types.DATE) 
                    {
                        DateValue dateValue = DateValue.now();
                        configValue = dateValue.format("yyyy-MM-dd");
                    } 
                    else 
                        configValue = colMap.getProperty("other:default");

                    params.put(colMap.getProperty("other:internalname"), new QueryParam(colMap.getProperty("other:internalname"), configValue, Operator.EQUAL, colMap));
                }
            }
        }
    }
    /**
     * Gets the name of the comparison operator for a filter type and filter value.
     * @param filterType The operator of the filter, such as EQUAL, NOT_EQUAL or LIKE.
     * @param isCoreName When set, a LIKE filter maps to not_contains.
     * @param value The operand holding the filter value.
     * @return The name of the comparison operator, or an empty string if none applies.
     */
    public String operatorName(Operator filterType, boolean isCoreName,Operand value)
    {

            // IS and IS_NOT share the names of EQUAL and NOT_EQUAL; addJsonFilter then gives them
            // a placeholder value.
            if (filterType == Operator.EQUAL || filterType == Operator.IS)
            {
                return "equal";
            }
            if (filterType == Operator.NOT_EQUAL || filterType == Operator.IS_NOT)
            {
                return "not_equal";
            }
            if (filterType == Operator.LIKE)
            {
                if (isCoreName)
                {
                    return "not_contains";
                }
                // LIKE patterns map by wildcard position: "%abc" gives ends_with and "abc%" gives
                // starts_with, while "%abc%", "a%b%" or no wildcard match neither and end with the
                // empty string.
                if (StringUtil.startsWith(value.value, "%", true) && !StringUtil.endsWith(value.value, "%", true) && !StringUtil.contains(value.value.substring(1), "%", true))
                {
                    return "ends_with";
                }
                if (StringUtil.endsWith(value.value, "%", true) && !StringUtil.startsWith(value.value, "%", true) && !StringUtil.contains(value.value.substring(0, value.value.lastIndexOf('%')), "%", true))
                {
                    return "starts_with";
                }
            }
            else if (filterType == Operator.IN || filterType == Operator.NOT_IN || filterType == Operator.CONTAINS)
            {
                // The operator name is lower-cased with spaces turned to underscores, so a name
                // "NOT IN" becomes "not_in".
                return OperatorNames.nameOf(filterType).replace(" ", "_").toLowerCase();
            }
            else if (filterType == Operator.BIGGER)
            {
                return "greater_than";
            }
            else if (filterType == Operator.BIGGER_EQUAL)
            {
                return "greater_equal";
            }
            else if (filterType == Operator.SMALLER)
            {
                return  "less_than";
            }
            else if (filterType == Operator.SMALLER_EQUAL)
            {
                return "less_equal";
            }
        return "";
    }

    public boolean addJsonFilter(ColumnInfo colMap, Operator filterType, Operand valueOperand,boolean isCoreName) throws DriverException
    {
        // filterCount starts at 1 and rises once per stored entry, so after ten entries it is 11
        // and the eleventh call throws, matching the limit checked in toQueryString.
        if (filterCount > 10) {
            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Max 10 filters are allowed");
        }
        groupName = colMap.getProperty("other:groupname");
        groupType = colMap.getProperty("other:grouptype");
        // An empty name leaves the entry without a comparator key.
        String operatorName = operatorName(filterType, isCoreName,valueOperand);

        int i = filterCount - 1; // json positions start at [0] while rule indexes start at 1
        // The first filter writes json[0] with index 1, the second json[1] with index 2, and so
        // on.
        criteriaJson.set("/json[" + i + "]/index", filterCount + "", JsonValueType.SCALAR);
        criteriaJson.set("/json[" + i + "]/field", groupName, JsonValueType.SCALAR);
        criteriaJson.set("/json[" + i + "]/group", groupType, JsonValueType.SCALAR);
        if (!StringUtil.isEmpty(operatorName))
            criteriaJson.set("/json[" + i + "]/comparator", operatorName, JsonValueType.SCALAR);
        // Each IN or NOT_IN value becomes one array item; with other:requiresMapping, values are
        // translated through moduleCodes and an unmapped value fails the query.
        if (filterType == Operator.IN || filterType == Operator.NOT_IN) 
        {
            if (valueOperand.getValues() != null) 
            {
                int sNo = 0;
                for (String value : valueOperand.getValues())
                {
                    if (!StringUtil.isEmpty(EndpointResolver.moduleCodes.get(value)) && StringUtil.toBoolean(colMap.getProperty("other:requiresMapping"), false))
                    {
                        criteriaJson.set("json[" + i + "]/value[" + sNo + "]", EndpointResolver.moduleCodes.get(value), JsonValueType.ARRAY_ITEM);
                    }
                    else
                    {
                        if (StringUtil.toBoolean(colMap.getProperty("other:requiresMapping"), false)) 
                        {
                            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Incorrect value for {0}", colMap.getName());
                        }
                        criteriaJson.set("json[" + i + "]/value[" + sNo + "]", value, JsonValueType.ARRAY_ITEM);
                    }
                    sNo++;
                }
                // Counts once per filter however many values it holds; a null value list falls
                // through to the scalar check below.
                ++filterCount;
                return true;
            }
        } 
        else 
        {
            if ((filterType == Operator.EQUAL || filterType == Operator.NOT_EQUAL) && !StringUtil.isEmpty(valueOperand.value)) 
            {
                // Unlike IN, an EQUAL value without a code is kept as given instead of failing.
                if (!StringUtil.isEmpty(EndpointResolver.moduleCodes.get(valueOperand.getMappingKey())) && StringUtil.toBoolean(colMap.getProperty("other:requiresMapping"), false))
                    valueOperand.value = EndpointResolver.moduleCodes.get(valueOperand.getMappingKey());
            } 
            else if (filterType == Operator.IS || filterType == Operator.IS_NOT) 
            {
                // The placeholder keeps the value non-empty so the entry is stored below.
                valueOperand.value = "${PLACEHOLDER.EMPTY}";
            }
            else if(filterType == Operator.LIKE)
            {
                // Wildcards are stripped because the comparator from operatorName already carries
                // their position.
                valueOperand.value = StringUtil.replace(valueOperand.value, "%", "");

            }
        }
        // An empty value returns false without counting, so the next call reuses position i and
        // overwrites the index, field and group already written there.
        if (!StringUtil.isEmpty(valueOperand.value)) 
        {
            criteriaJson.set("/json[" + i + "]/value", valueOperand.value, JsonValueType.SCALAR);
            ++filterCount;
            return true;
        }
        return false;
    }

    public void addMultiValueFilter(ColumnInfo colMap, Operand valueOperand, Operator zoperationTerm) throws DriverException
    {
        // Named by the filter name, falling back to the internal name.
        String name = StringUtil.defaultIfEmpty(colMap.getProperty("other:filtername"), colMap.getProperty("other:internalname"));
        if (StringUtil.toBoolean(colMap.getProperty("other:supportsmultiplevalues"), false)) 
        {
            StringBuilder values = new StringBuilder();
            // Only IN produces a parameter; e.g. IN ('a','b') sends name=a,b. Other operators add
            // nothing.
            if (zoperationTerm == Operator.IN) 
            {
                if (valueOperand.getValues() != null) 
                {
                    for (String value : valueOperand.getValues()) 
                    {
                        values.append(values.length() == 0 ? "" : ",").append(value);
                    }
                    params.put(name, new QueryParam(name, values.toString(), zoperationTerm, new ColumnInfo(name, name)));

                }

            }
        }

    }
// The `buildCriteriaExpression` method builds a criteria expression string based on the given criteria count.
    public String  buildCriteriaExpression(int criteriacount)
    {
        String expression = "";
        if (criteriacount == 1) 
        {
            expression = "1";
        } 
        else if (criteriacount == 2) 
        {
            expression = "(+1+AND+2+)";
        } 
        else 
        {
            // Each further count wraps the previous expression, so 4 gives
            // "(+(+(+1+AND+2+)+AND+3+)+AND+4+)"; counts below 1 also end here and give the
            // two-entry form.
            expression = "(+1+AND+2+)";
             for (int i = 3; i <= criteriacount; i++) 
            {
                expression = "(+" + expression + "+AND+" + i + "+)";
            }
        }
        return expression;
    }

}
