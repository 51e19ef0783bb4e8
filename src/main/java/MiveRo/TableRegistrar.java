/*
 * Publishes a fixed set of read-only views and writable tables to a SchemaWriter, one committed
 * row each, with the JSON paths and required-field lists stored as other: properties.
 * registerTables writes them only when the writer asks for tables or views. If the connection's
 * IncludeCustomModules is true, it then calls the parent's registerTables. prepareModulesRequest
 * sets the module listing request, and registerModuleTable adds one writable table per module row.
 * registerModuleTable writes through the writer field that registerTables stores, so
 * registerTables must run first.
 */
package MiveRo;

public class TableRegistrar extends ModuleSchemaProvider implements RecordTableSource{

	/**
	 * Stored by registerTables and read by registerModuleTable, whose signature carries no writer;
	 * null until registerTables has run.
	 */
	SchemaWriter writer;

	@Override
	public String getNamespace()
	{
		return "";
	}

	@Override
	public void registerTables(SchemaWriter writer) throws DriverException
	{
		this.writer = writer;
        // The writer's "connection" object is cast to ConfiguredConnection and read only for the
        // IncludeCustomModules flag.
        ConfiguredConnection connection = (ConfiguredConnection) writer.getObject("connection");
        
        // Nothing is written unless the request covers tables or views; when either is asked for,
        // both views and tables are written.
        if(SchemaQueries.includesTables(writer) || SchemaQueries.includesViews(writer))
        {
	        // Each view row is read-only and records its list path; the last argument is an
	        // optional single-record path, null here.
	        writeViewDefinition(writer,"Estimates","To view the estimates","/json/estimates",null);
	        writeViewDefinition(writer,"SalesOrders","To view the sales orders","/json/salesorders",null);
	        writeViewDefinition(writer,"Invoices","To view the invoices","/json/invoices",null);
	        writeViewDefinition(writer,"CreditNotes","To view the credit notes","/json/creditnotes",null);
	        writeViewDefinition(writer,"VendorCredits","To view the vendor credits","/json/vendor_credits",null);
	        writeViewDefinition(writer,"PurchaseOrders","To view the purchase orders","/json/purchaseorders",null);
	        writeViewDefinition(writer,"Contacts","To view the contacts","/json/contacts",null);
	        writeViewDefinition(writer,"CustomerPayments","To view the customer payments","/json/customerpayments",null);
	        writeViewDefinition(writer,"VendorPayments","To view the vendor payments","/json/vendorpayments",null);
	        writeViewDefinition(writer,"RetainerInvoices","To view the retainer invoices","/json/retainerinvoices",null);
	        writeViewDefinition(writer,"Bills","To view the bills","/json/bills",null);
	        writeViewDefinition(writer,"Items","To view the items","/json/items",null);
	        writeViewDefinition(writer,"Expenses","To view the expenses","/json/expenses",null);
	        writeViewDefinition(writer,"RecurringExpenses","To view the recurring expenses","/json/recurring_expenses",null);
	         // Budgets is the only view with a single-record path, so it alone gets
	         // other:relativeSinglexPath, set to /json/budget.
	         writeViewDefinition(writer,"Budgets","To view the budgets","/json/budgets","/json/budget");
	        
	        // Arguments after the description are relativeUrl, subrelativeUrl, singleRecord,
	        // insert-required fields, insertUrlRequired, update-required fields and the custom
	        // flag. For EstimateDetails that gives path /json/estimate, no extra paths,
	        // customerid,lineitems required on insert and update, and EstimateNumber as
	        // insertUrlRequired.
	        writeTableDefinition(writer,"EstimateDetails","To add,update,delete and list the details of the specific estimate","/json/estimate",null,null,"customerid,lineitems","EstimateNumber","customerid,lineitems","false");
	        // An empty insertUrlRequired, as here, is still written as a property, since only
	        // subrelativeUrl is checked for emptiness.
	        writeTableDefinition(writer,"BillDetails","To add,update,delete and list the details of the specific bill","/json/bill",null,null,"billnumber,vendorid,lineitems","","billnumber,vendorid,lineitems","false");
	        writeTableDefinition(writer,"ContactDetails","To add,update,delete and list the details of the specific contact","/json/contact",null,null,"contactname","","contactname","false");
	        writeTableDefinition(writer,"CreditNoteDetails","To add,update,delete and list the details of the specific credit note","/json/creditnote",null,null,"customerid,date,lineitems,creditnotenumber","creditnotenumber","customerid,date,lineitems,creditnotenumber","false");
	        writeTableDefinition(writer,"InvoiceDetails","To add,update,delete and list the details of the specific invoice","/json/invoice",null,null,"customerid,lineitems","invoicenumber","customerid,lineitems","false");
	        writeTableDefinition(writer,"ItemDetails","To add,update,delete and list the details of the specific item","/json/item",null,null,"name,rate","","name,rate","false");
	        writeTableDefinition(writer,"SalesOrderDetails","To add,update,delete and list the details of the specific sales order","/json/salesorder",null,null,"customerid,lineitems","SalesorderNumber","customerid,lineitems","false");
	        writeTableDefinition(writer,"VendorCreditDetails","To add,update,delete and list the details of the specific vendor credit","/json/vendor_credit",null,null,"vendorid,lineitems,vendorcreditnumber","VendorCreditNumber","vendorid,lineitems,vendorcreditnumber","false");
	        writeTableDefinition(writer,"RetainerInvoiceDetails","To add,update,delete and list the details of the specific retainer invoice","/json/retainerinvoice",null,null,"customerid,lineitems","RetainerinvoiceNumber","customerid,lineitems","false");
	        writeTableDefinition(writer,"ExpenseDetails","To add,update,delete and list the details of the specific expense","/json/expense",null,null,"accountid,date,amount,paidthroughaccountid","","accountid,date,amount,paidthroughaccountid","false");
	        writeTableDefinition(writer,"PurchaseOrderDetails","To add,update,delete and list the details of the specific purchase order","/json/purchaseorder",null,null,"vendorid,lineitems","purchaseordernumber","vendorid,lineitems","false");
	        writeTableDefinition(writer,"RecurringExpenseDetails","To add,update,delete and list the details of the specific recurring expense","/json/recurring_expense",null,null,"accountid,recurrencename,startdate,recurrencefrequency,repeatevery,amount","","accountid,recurrencename,startdate,recurrencefrequency,repeatevery,amount","false");
	        writeTableDefinition(writer,"CustomerPaymentDetails","To add,update,delete and list the details of the specific customer payment","/json/payment",null,null,"customerid,paymentmode,amount,date,invoiceid,amountapplied","","customerid,paymentmode,amount,invoiceid,amountapplied","false");
	        writeTableDefinition(writer,"VendorPaymentDetails","To add,update,delete and list the details of the specific vendor payment","/json/vendorpayment",null,null,"amount,vendorid" ,"","amount,vendorid","false");
			// VendorPaymentsRefund passes its extra path in the singleRecord position, so
			// /json/vendorpayment_refund lands in other:subrelativexPath, not
			// other:relativeSinglexPath; its update-required list is empty.
			writeTableDefinition(writer,"VendorPaymentsRefund","Read, Insert and Update Vendor Payments Refunds.","/json/vendorpayment_refunds",null,"/json/vendorpayment_refund","Date,Amount,ToAccountId,vendorpaymentid" ,"","","false");
			writeTableDefinition(writer,"RecurringBillDetails","Read, Insert and Update Recurring Bills.","/json/recurring_bill",null,null,"StartDate,RecurrenceName,vendorid,lineitems,RecurrenceFrequency" ,"","","false");
			// From Projects on, the second path is passed as subrelativeUrl, so /json/project
			// becomes other:relativeSinglexPath and other:subrelativexPath is written as null.
			writeTableDefinition(writer,"Projects","To list, add, update and delete projects.","/json/projects","/json/project",null,"projectname,customerid,billingtype,userid" ,"","projectname,customerid,billingtype,userid","false");
			writeTableDefinition(writer,"BankAccounts","To add,update,delete and list the bank accounts","/json/bankaccounts","/json/bankaccount",null,"AccountName,AccountType" ,"","AccountName,AccountType","false");
			writeTableDefinition(writer,"ChartOfAccounts","To add,update,delete and list the chart of accounts","/json/chartofaccounts","/json/chart_of_account",null,"AccountName,AccountType,CurrencyId" ,"","AccountName,AccountType,CurrencyId","false");
			writeTableDefinition(writer,"Journals","To add,update,delete and list the journals","/json/journals","/json/journal",null,"journaldate" ,"","journaldate","false");
			
	        // Custom modules are added only when IncludeCustomModules reads as true, with false
	        // passed as the default.
	        if(StringUtil.toBoolean(connection.get("IncludeCustomModules"), false))
	        {
	            // Runs after all fixed rows are committed, so any rows it writes follow the
	            // standard ones.
	            super.registerTables(writer);
	        }
    	}
    	
	}

	
    @Override
    public void prepareModulesRequest() throws DriverException
	{
    	// Fills inherited request fields for listing modules: the list path, the GET method and a
    	// URL under EndpointResolver.baseUrl.
    	listPath= "/json/modules";
    	httpMethod = "GET";
    	// organizationId is appended as-is, so for 123 the URL ends in
    	// settings/modules?organization_id=123.
    	requestUrl=EndpointResolver.baseUrl + "settings/modules?organization_id=" + organizationId;
	}	
	
    
    /**
     * Writes one table for a module row, named by its api_name.
     */
    @Override
    public void registerModuleTable(DataRow module) throws DriverException
    {
    	// The description falls back to module_name when the module's description is empty.
    	String desc="";
    	if(!StringUtil.isEmpty(module.get("description"))){
    		desc=module.get("description");
    	}
    	else{
    		desc=module.get("module_name");
    	}
        // Every module table shares the module_records and module_record paths and has empty
        // required-field lists. Its "true" custom flag leaves IsStandardTable unset.
        writeTableDefinition(writer,module.get("api_name"), desc,"/json/module_records","/json/module_record",null,"","","","true"); 
    }

    
	/**
	 * Writes one view row with insert, update and delete off, IsStandardTable true and TableType
	 * VIEW. other:relativeSinglexPath is set only for a non-empty single-record path. commitRow
	 * closes the row, so every set call must come before it.
	 */
	private void writeViewDefinition(SchemaWriter writer, String view, String description, String relativeUrl, String subrelativeUrl) throws DriverException{		
		writer.set("TableName",view);
		writer.set("Description",description);
		writer.set("other:relativexPath", relativeUrl);
    	writer.set("IsInsertable", "false");
        writer.set("IsUpdateable", "false");
        writer.set("IsDeletable", "false");
        writer.set("IsStandardTable", "true");
        if(!StringUtil.isEmpty(subrelativeUrl)){
        	writer.set("other:relativeSinglexPath", subrelativeUrl);
        }
        writer.set("TableType", "VIEW");
        writer.commitRow();
	}
	
	/**
	 * Writes one table row with insert, update and delete on and TableType TABLE. Every other:
	 * property is set regardless of value, so null and empty arguments are written too.
	 */
	private void writeTableDefinition(SchemaWriter writer, String table, String description, String relativeUrl, String subrelativeUrl,String singleRecord, String insertrequired,String insertUrlRequired, String updaterequired,String isCustomModule) throws DriverException{		
		writer.set("TableName",table);
		writer.set("Description",description);
		writer.set("other:relativexPath", relativeUrl);
		// This property takes the singleRecord argument, while subrelativeUrl goes to
		// other:relativeSinglexPath further down.
		writer.set("other:subrelativexPath", singleRecord);
		writer.set("other:insertrequired", insertrequired);
		writer.set("other:insertUrlRequired", insertUrlRequired);
		writer.set("other:updaterequired", updaterequired);
		writer.set("other:isCustomModule",isCustomModule);
    	writer.set("IsInsertable", "true");
        writer.set("IsUpdateable", "true");
        writer.set("IsDeletable", "true");
        // IsStandardTable is set to true only when isCustomModule is not true, so custom module
        // rows leave it unset.
        if(!StringUtil.toBoolean(isCustomModule,false)){
        	writer.set("IsStandardTable", "true");
        }
        if(!StringUtil.isEmpty(subrelativeUrl)){
        	writer.set("other:relativeSinglexPath", subrelativeUrl);
        }
        writer.set("TableType", "TABLE");
        writer.commitRow();
	}
	
}
