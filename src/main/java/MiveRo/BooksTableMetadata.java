/*
 * Builds a table's column list by choosing a request URL and JSON record path, fetching pages, and
 * turning records into columns. loadPages drives the flow: it looks up the table, sets viewOnly
 * and isCustomModule, calls configureEndpoints, then requests pages, passing itself to
 * executeRequest. The loop's stop test reads hasMorePages and pageRowCount, which only
 * processRecord updates, so paging relies on records reaching processRecord. Custom modules turn
 * field definitions into columns; other tables turn "cf_" keys found in data rows into columns,
 * with types from labels gathered by collectCustomFieldLabels. fieldNames is shared across pages
 * so each column name is added once.
 */
package MiveRo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class BooksTableMetadata extends JsonMetadataReader {
	/**
	 * Column names already added; checked before every add so a field seen on many rows or pages
	 * yields one column.
	 */
	private ArrayList<String> fieldNames = new ArrayList();
	/**
	 * Filled by configureEndpoints; loadPages returns before fetching any page when the configured
	 * table name is listed here.
	 */
	private ArrayList<String> skippedTables = new ArrayList();
	/**
	 * Lowercased custom field label mapped to a column type; filled only for ProjectDetails and
	 * read when building "cf_" columns.
	 */
	private HashMap<String, String> customFieldTypes = new HashMap<>();
	/**
	 * Counts records across all pages, not per page, and is compared with the rowscandepth
	 * setting.
	 */
	private int pageRowCount = 0;
	/**
	 * Overwritten by every record, so the last record seen decides whether another page is
	 * requested.
	 */
	private boolean hasMorePages = false;
	/**
	 * Set in loadPages before configureEndpoints runs, because both that method and the paging
	 * check depend on it.
	 */
	private boolean isCustomModule = false;
	private boolean viewOnly;

	/**
	 * Custom modules read field definitions for the entity; other paged sources map the table name
	 * to a list endpoint, so detail tables such as InvoiceDetails read the same list as their
	 * parent. Unlisted names are lowercased, e.g. "Journals" gives baseUrl + "journals" with path
	 * "/json/journals". If neither branch applies, the inherited URL and path stay as they were.
	 */
	@Override
	public void configureEndpoints() {
		skippedTables.add("ContactEnablePortalAccess");
		skippedTables.add("BillsApplyCredit");

		if (isCustomModule) {
			requestUrl = EndpointResolver.baseUrl
					+ "settings/fields?entity=" + tableName;
			recordPath = "/json/fields";
		}

		// Excluding custom modules keeps the field-definition URL set above from being replaced.
		if (pagedSource && !isCustomModule) {
			if (Utils.isEqual(tableName, "VendorCredits")
					|| Utils.isEqual(tableName, "VendorCreditDetails")) {
				requestUrl = EndpointResolver.baseUrl + "vendorcredits";
				recordPath = "/json/vendor_credits";
			} else if (Utils.isEqual(tableName, "EstimateDetails")) {
				requestUrl = EndpointResolver.baseUrl + "estimates";
				recordPath = "/json/estimates";
			} else if (Utils.isEqual(tableName, "BillDetails")) {
				requestUrl = EndpointResolver.baseUrl + "bills";
				recordPath = "/json/bills";
			} else if (Utils.isEqual(tableName, "ContactDetails")) {
				requestUrl = EndpointResolver.baseUrl + "contacts";
				recordPath = "/json/contacts";
			} else if (Utils.isEqual(tableName, "CreditNoteDetails")) {
				requestUrl = EndpointResolver.baseUrl + "creditnotes";
				recordPath = "/json/creditnotes";
			} else if (Utils.isEqual(tableName, "InvoiceDetails")) {
				requestUrl = EndpointResolver.baseUrl + "invoices";
				recordPath = "/json/invoices";
			} else if (Utils.isEqual(tableName, "ItemDetails")) {
				requestUrl = EndpointResolver.baseUrl + "items";
				recordPath = "/json/items";
			} else if (Utils.isEqual(tableName, "SalesOrderDetails")) {
				requestUrl = EndpointResolver.baseUrl + "salesorders";
				recordPath = "/json/salesorders";
			} else if (Utils.isEqual(tableName, "RetainerInvoiceDetails")) {
				requestUrl = EndpointResolver.baseUrl
						+ "retainerinvoices";
				recordPath = "/json/retainerinvoices";
			} else if (Utils.isEqual(tableName, "ExpenseDetails")) {
				requestUrl = EndpointResolver.baseUrl + "expenses";
				recordPath = "/json/expenses";
			} else if (Utils.isEqual(tableName, "PurchaseOrderDetails")) {
				requestUrl = EndpointResolver.baseUrl + "purchaseorders";
				recordPath = "/json/purchaseorders";
			} else if (Utils.isEqual(tableName, "RecurringExpenses")
					|| Utils.isEqual(tableName, "RecurringExpenseDetails")) {
				requestUrl = EndpointResolver.baseUrl
						+ "recurringexpenses";
				recordPath = "/json/recurring_expenses";
			} else if (Utils.isEqual(tableName, "CustomerPaymentDetails")) {
				requestUrl = EndpointResolver.baseUrl
						+ "customerpayments";
				recordPath = "/json/customerpayments";
			} else if (Utils.isEqual(tableName, "VendorPaymentDetails")) {
				requestUrl = EndpointResolver.baseUrl
						+ "vendorpayments";
				recordPath = "/json/vendorpayments";
			} else if (Utils.isEqual(tableName, "VendorPaymentsRefund")) {
				requestUrl = EndpointResolver.baseUrl
						+ "vendorpayments";
				recordPath = "/json/vendorpayment_refunds";
			} else if (Utils.isEqual(tableName, "RecurringBillDetails")) {
				requestUrl = EndpointResolver.baseUrl
						+ "recurringbills";
				recordPath = "/json/recurring_bills";
			} else if (Utils.isEqual(tableName, "Budgets")) {
				requestUrl = EndpointResolver.baseUrl + "budgets";
				recordPath = "/json/budgets";
			} else {
				requestUrl = EndpointResolver.baseUrl + tableName
						.toLowerCase();
				recordPath = "/json/" + tableName.toLowerCase();
			}
		}
	}

	/**
	 * Order matters: the table definition must be loaded before configureEndpoints, and columns
	 * are prepared before records add to them. A skipped table returns without fetching or calling
	 * finishColumns.
	 */
	@Override
	public void loadPages() throws DriverException {
		tableDefinition = DriverUtil.findTable(config, tableName, true);
		viewOnly = Utils.isEqual(tableDefinition.getType(), "VIEW");
		isCustomModule = Utils.toBoolean(tableDefinition.getAttribute("other:iscustommodule"), false);
		configureEndpoints();
		prepareColumns();

		if (isCustomModule) {
			// Custom modules get a read-only RecordId column read from module_record_id.
			ColumnInfo column = new ColumnInfo(true, "RecordId",
					"string", "module_record_id", true,
					"RecordId", "Record Id");
			column.readOnly = true;
			columns.add(column);
		}

		if (skippedTables.contains(config.getString("tablename"))) {
			return;
		}

		if (pagedSource || isCustomModule) {
			int pageNumber = 1;
			int pageSize = 200;
			// A depth of 0 or less means no row limit.
			int rowScanDepth = Utils.toInt(
					settings.get("rowscandepth"), 0);
			String organizationId = Utils.toText(
					DriverUtil.getProperty(DriverUtil.getProperties(config), "OrganizationId"));
			// The custom-module URL already carries "?entity=", so the paging parameters join with
			// "&", e.g. ".../settings/fields?entity=X&per_page=200&page=1".
			String separator = this.requestUrl
					.contains("?") ? "&" : "?";

			this.requestUrl += separator + "per_page=";
			this.requestUrl += pageSize;
			this.requestUrl += "&page=";
			this.requestUrl += pageNumber;

			// Mapping this path makes each record carry the flag that processRecord copies into
			// hasMorePages.
			ColumnPaths.add(pathMap, "has_more_page",
					"/json/page_context/has_more_page");

			request.setRecordPath(this.recordPath);
			request.setHeaders(headers);
			// organization_id goes after the page parameter; the loop's replaceFirst still finds
			// "&page=1" and swaps in the current number, e.g. "&page=3&organization_id=...".
			if (!Utils.isNullOrEmpty(organizationId)) {
				this.requestUrl += "&organization_id=" + organizationId;
			}

			// Keeps reading while the API reports more pages, up to the configured row scan depth.
			do {
				// The pattern needs "&" directly before "page=", so "&per_page=200" is never
				// matched.
				request.setUrl(this.requestUrl.replaceFirst("&page=\\d+", "&page=" + pageNumber));
				try {
					this.executeRequest(client, pathMap, this, request);
				} catch (DriverException ex) {
					ex.setLogged(false);
					throw ex;
				}
				// With depth 300: page 1 brings the count to 200 (200 < 300, so continue if more
				// pages), page 2 brings it to 400 and the loop stops.
				pageNumber++;
			} while ((rowScanDepth <= 0 || rowScanDepth > pageRowCount)
					&& hasMorePages);
		}

		finishColumns();
	}

	/**
	 * For views, every column passed through here is forced read-only; columns that processRecord
	 * adds directly to the columns list do not pass through this method.
	 */
	@Override
	public void addMetadataColumn(ColumnInfo tableColumn)
			throws DriverException {
		if (viewOnly) {
			tableColumn.readOnly = true;
		}
		super.addMetadataColumn(tableColumn);
	}

	/**
	 * Maps a lowercase resource name to its resource file; a new table is built on each call.
	 */
	@Override
	public Hashtable getInternalResources() {
		Hashtable resourceMap = new Hashtable();
		resourceMap.put("estimates", "EstimatesInternal.rsd");
		resourceMap.put("salesorders",
				"SalesOrdersInternal.rsd");
		resourceMap.put("invoices", "InvoicesInternal.rsd");
		resourceMap.put("creditnotes",
				"CreditNotesInternal.rsd");
		resourceMap.put("vendorcredits",
				"VendorCreditsInternal.rsd");
		resourceMap.put("purchaseorders",
				"PurchaseOrdersInternal.rsd");
		resourceMap.put("contacts", "ContactsInternal.rsd");
		resourceMap.put("chartofaccounts",
				"ChartOfAccountsInternal.rsd");
		resourceMap.put("journals", "JournalsInternal.rsd");
		resourceMap.put("customerpayments",
				"CustomerPaymentsInternal.rsd");
		resourceMap.put("vendorpayments",
				"VendorPaymentsInternal.rsd");
		resourceMap.put("retainerinvoices",
				"RetainerInvoicesInternal.rsd");
		resourceMap.put("bills", "BillsInternal.rsd");
		resourceMap.put("items", "ItemsInternal.rsd");
		resourceMap.put("expenses",
				"ExpensesInternal.rsd");
		resourceMap.put("recurringexpenses",
				"RecurringExpensesInternal.rsd");
		resourceMap.put("projects",
				"ProjectsInternal.rsd");
		resourceMap.put("bankaccounts",
				"BankAccountsInternal.rsd");

		resourceMap.put("estimatedetails",
				"EstimateDetailsInternal.rsd");
		resourceMap.put("billdetails",
				"BillDetailsInternal.rsd");
		resourceMap.put("contactdetails",
				"ContactDetailsInternal.rsd");
		resourceMap.put("creditnotedetails",
				"CreditNoteDetailsInternal.rsd");
		resourceMap.put("invoicedetails",
				"InvoiceDetailsInternal.rsd");
		resourceMap.put("itemdetails",
				"ItemDetailsInternal.rsd");
		resourceMap.put("salesorderdetails",
				"SalesOrderDetailsInternal.rsd");
		resourceMap.put("vendorcreditdetails",
				"VendorCreditDetailsInternal.rsd");
		resourceMap.put("retainerinvoicedetails",
				"RetainerInvoiceDetailsInternal.rsd");
		resourceMap.put("expensedetails",
				"ExpenseDetailsInternal.rsd");
		resourceMap.put("purchaseorderdetails",
				"PurchaseOrderDetailsInternal.rsd");
		resourceMap.put("recurringexpensedetails",
				"RecurringExpenseDetailsInternal.rsd");
		resourceMap.put("customerpaymentdetails",
				"CustomerPaymentDetailsInternal.rsd");
		resourceMap.put("vendorpaymentdetails",
				"VendorPaymentDetailsInternal.rsd");
		resourceMap.put("vendorpaymentsrefund",
				"VendorPaymentsRefundInternal.rsd");
		resourceMap.put("recurringbilldetails",
				"RecurringBillDetailsInternal.rsd");
		resourceMap.put("budgets",
				"BudgetsInternal.rsd");
		return resourceMap;
	}

	/**
	 * Maps a source type case-insensitively, e.g. "Check_Box" gives "boolean"; an unlisted type
	 * gives "". The table is rebuilt on each call.
	 */
	private String mapDataType(String dataType) {
		Hashtable dataTypeMap = new Hashtable();
		dataTypeMap.put("number", "integer");
		dataTypeMap.put("amount", "double");
		dataTypeMap.put("phone", "string");
		dataTypeMap.put("decimal", "double");
		dataTypeMap.put("email", "string");
		dataTypeMap.put("url", "string");
		dataTypeMap.put("check_box", "boolean");
		dataTypeMap.put("date", "date");
		dataTypeMap.put("date_time", "datetime");
		dataTypeMap.put("percent", "double");
		dataTypeMap.put("multiselect", "string");
		dataTypeMap.put("lookup", "string");
		dataTypeMap.put("multiline", "string");
		dataTypeMap.put("formula", "string");
		dataTypeMap.put("string", "string");
		return dataTypeMap.containsKey(Utils.toLower(dataType))
				? (String) dataTypeMap.get(Utils
						.toLower(dataType))
				: "";
	}

	/**
	 * Each record first updates the paging state. For custom modules a record is one field
	 * definition; otherwise the record's "cf_" keys become columns.
	 */
	@Override
	public void processRecord(DataRow record) throws DriverException {
		boolean isArrayField = false;
		hasMorePages = Utils.isEqual(
				record.getValue("has_more_page"), "true");
		pageRowCount += 1;

		if (isCustomModule) {
			String fieldName = record.getValue("field_name");
			String rawFieldName = fieldName;
			String dataType = record.getValue("data_type");
			String mandatoryFlag = record.getValue("is_mandatory");

			// Strips the "cf_" prefix unless the name contains "unformatted": "cf_region" becomes
			// "region", "cf_region_unformatted" is kept whole.
			if (Utils.startsWith(fieldName, "cf_", true)
					&& !Utils.containsText(fieldName, "unformatted", true)) {
				fieldName = fieldName.substring(3);
			}

			if (!fieldNames.contains(fieldName)) {
				fieldNames.add(fieldName);

				// Without help text the description reads e.g. "region Of Orders".
				String helpText = !Utils
						.isNullOrEmpty(record.getValue("help_text"))
								? record.getValue("help_text")
								: fieldName + " Of " + tableName;

				ColumnInfo column = new ColumnInfo(false, fieldName, mapDataType(dataType),
						rawFieldName, isArrayField, fieldName, helpText);
				// The raw mandatory flag is kept as "required", while IsRequired is normalised to
				// "true" or "false".
				column.setProperty("required", mandatoryFlag);
				if (Utils.toBoolean(mandatoryFlag, false)) {
					column.setProperty("IsRequired", "true");
				} else {
					column.setProperty("IsRequired", "false");
				}
				column.setProperty("IsInsertable", "true");
				column.setProperty("IsUpdateable", "true");
				columns.add(column);

				// A read-only companion string column "<name>_value" reads the "<raw>_formatted"
				// field.
				ColumnInfo lookupColumn = new ColumnInfo(false, fieldName + "_value", "string",
						rawFieldName + "_formatted", isArrayField, fieldName + "_formatted",
						helpText);
				lookupColumn.setProperty("required", "false");
				lookupColumn.setReadOnly(true);
				columns.add(lookupColumn);
			}
		} else {
			// Labels are gathered before the key loop so their types are available when columns
			// are built.
			collectCustomFieldLabels(record);
			String[] keys = Utils.toKeyArray(record.getFields());
			for (int index = 0; index < keys.length; index++) {
				String fieldName = keys[index];

				if (Utils.startsWith(fieldName, "cf_", true)) {
					// Here the prefix is always stripped, including for unformatted names.
					String columnName = fieldName.substring("cf_".length());
					String jsonPath = fieldName;

					// Detail tables read custom values nested under custom_field_hash.
					if (Utils.isEqual(tableName, "EstimateDetails")
							|| Utils.isEqual(tableName, "BillDetails")
							|| Utils.isEqual(tableName, "CreditNoteDetails")
							|| Utils.isEqual(tableName, "InvoiceDetails")
							|| Utils.isEqual(tableName, "ItemDetails")
							|| Utils.isEqual(tableName, "SalesOrderDetails")
							|| Utils.isEqual(tableName, "VendorCreditDetails")
							|| Utils.isEqual(tableName, "RetainerInvoiceDetails")
							|| Utils.isEqual(tableName, "ExpenseDetails")
							|| Utils.isEqual(tableName, "PurchaseOrderDetails")
							|| Utils.isEqual(tableName, "RecurringExpenseDetails")
							|| Utils.isEqual(tableName, "CustomerPaymentDetails")
							|| Utils.isEqual(tableName, "VendorPaymentDetails")) {
						jsonPath = "custom_field_hash/" + fieldName;
					}
					// The flag is not reset inside the loop, so once set it applies to every later
					// key of this record.
					if (Utils.isEqual(tableName, "Estimates") || Utils.isEqual(tableName, "Invoices")) {
						isArrayField = true;
					}
					if (!fieldNames.contains(columnName)) {
						String mappedDataType = null;
						fieldNames.add(columnName);
						ColumnInfo customColumn;

						// Unformatted variants are always non-array, read-only strings.
						if (Utils.containsText(fieldName, "unformatted", true)) {
							customColumn = new ColumnInfo(false, columnName, "string",
									jsonPath, false, columnName, "Custom field");
							customColumn.setReadOnly(true);
						} else {
							// Gives null when no label matched this column name; only
							// ProjectDetails fills the label map.
							mappedDataType = customFieldTypes.get(columnName);
							customColumn = new ColumnInfo(false, columnName,
									mappedDataType, jsonPath, isArrayField, columnName,
									"Custom field");
						}

						customColumn.setProperty("IsStandardColumn", "false");
						// Only TABLE definitions get insertable and updateable custom columns; any
						// other type makes them read-only.
						if (tableDefinition.getType().equals("TABLE")) {
							customColumn.setProperty("IsInsertable", "true");
							customColumn.setProperty("IsUpdateable", "true");
						} else {
							customColumn.setReadOnly(true);
						}

						columns.add(customColumn);
					}
				}
			}
		}
	}

	/**
	 * For ProjectDetails, a key like "custom_fields_0_label" with value "Region" yields baseKey
	 * "custom_fields_0_", reads "custom_fields_0_data_type", and stores "region" with the mapped
	 * type. Empty labels are skipped.
	 */
	private void collectCustomFieldLabels(DataRow record)
			throws DriverException {
		Enumeration<String> attributeKeys = Utils.keys(record.getFields());
		while (attributeKeys.hasMoreElements()) {
			String attributeKey = attributeKeys.nextElement();

			if (Utils.isEqual(tableName, "ProjectDetails")) {
				String CUSTOM_LABEL_PREFIX = "custom_fields_";
				String customLabel = record.getValue(attributeKey);

				if (Utils.startsWith(attributeKey, CUSTOM_LABEL_PREFIX, true)
						&& Utils.endsWith(attributeKey, "label", true)) {
					if (!Utils.isNullOrEmpty(customLabel)) {
						String baseKey = attributeKey.substring(0, attributeKey.length() - "label"
								.length());
						String dataType = record.getValue(baseKey + "data_type");
						customFieldTypes.put(customLabel.toLowerCase(), mapDataType(dataType));
					}
				}
			}
		}
	}
}
