/*
 * Maps a table name and an operation (SELECT, INSERT, UPDATE or DELETE) to the relative REST path
 * templates that serve that pair, and keeps static lookup data beside that mapping. resolve walks
 * one long chain of name tests and fills a fresh per-call table with one template array per
 * operation for the first branch that accepts the name. It then either returns the array stored
 * under the requested operation or throws a DriverException. getEndpoints wraps resolve and turns
 * that refusal into null. The class also holds a configurable base URL, three fixed name lists and
 * a shared code table that populateCodes fills.
 */
package MiveRo;

import java.util.Hashtable;

/**
 * Every member is static, so there is no per-instance state. resolve and getEndpoints are
 * package-private, while the base URL, the name lists and the code table are public and can be
 * read or changed from anywhere.
 */
public class EndpointResolver {
    /**
     * Read from the "zohobooks.baseurl" system property once, when the class is initialized, so
     * setting the property later has no effect unless this field is reassigned. The default ends
     * in a slash and the templates from resolve start without one, so plain concatenation, e.g.
     * the default followed by "invoices", yields exactly one separator between the two.
     */
    public static String baseUrl = System.getProperty("zohobooks.baseurl", "https://www.zohoapis.com/books/v3/");
    /**
     * Shared, mutable name-to-code table with String values. Hashtable synchronizes each single
     * call, but a check followed by a put from outside is not atomic. Nothing in this class writes
     * to it except populateCodes, so until that runs (or other code adds entries) get returns null
     * for every key.
     */
    public static Hashtable<String, String> moduleCodes = new Hashtable<>();
    /**
     * Literal tested in resolve for the vendor credit refund branch. Because it is a non-final
     * static, reassigning it changes which table name reaches that branch.
     */
    private static String vendorCreditRefundName = "VendorCreditRefund";
    /**
     * Plays the same role for the customer payment refund branch. Its plural "Payments" spelling
     * differs from the "CustomerPayment" key in moduleCodes, so the two are not interchangeable as
     * lookup keys.
     */
    private static String customerPaymentRefundName = "CustomerPaymentsRefund";
    /**
     * The final modifier fixes only the array reference, so any code holding it can still
     * overwrite elements in place. Names are spelled as resolve tests them, including the
     * lower-case "t" in "Invoicetemplates". "BankRules" appears here and also in
     * noCustomFilterTables, so membership in one list says nothing about the other.
     */
    public static final String[] nonPaginatedTables = {"OpeningBalances", "BankRules", "OpeningBalanceTransactionSummaries",
            "OpeningBalanceAccounts", "Organizations", "BalanceSheetsReport", "ProfitsAndLossesReport", "TrialBalanceReport",
            "TaxSummaryReport", "BusinessPerformanceRatiosReport", "CashFlowReport",
            "GeneralLedgerReport", "MovementOfEquityReport", "CustomModules", "RolePermissions","RoleReportPermissions",
            "EstimateTemplates","SalesOrderTemplates","Invoicetemplates","CreditNoteTemplates","PurchaseOrderTemplates",
            "Budgets"};
    /**
     * Public name list with the same element mutability as nonPaginatedTables. Each entry is
     * spelled as in the matching resolve branch, e.g. "VendorPaymentsRefund" with the plural and
     * "RecurringSubExpense" in the singular.
     */
    public static final String[] noCustomFilterTables = {
            "CustomerContacts",
            "ContactAddresses",
            "EstimateApprovers",
            "InvoicePayments",
            "InvoiceAppliedCredits",
            "CreditNoteInvoices",
            "RecurringSubExpense",
            "RetainerInvoicePayments",
            "BillPayments",
            "VendorCreditBills",
            "BankMatchingTransactions",
            "BankRules",
            "BankRuleCriterions",
            "ChartOfAccountTransactions",
            "ChartOfAccountInlineTransactions",
            "ProjectUsers",
            "ProjectInvoices",
            "Tasks",
            "CurrencyExchangeRates",
            "BaseCurrencyAdjustmentAccounts",
            "VendorPaymentsRefund",
            "TaxGroups",
            "ReportsAccountTransactionsDetails","Roles","Users"};

    /**
     * Holds a single name. That name is also listed in nonPaginatedTables and resolves to the
     * "reports/ratios" path.
     */
    public static final String[] monthlyReportTables = {
            "BusinessPerformanceRatiosReport"};

    /**
     * Fills moduleCodes with fixed name-to-code strings. A second call writes the same values
     * again, restoring any entry other code changed, except "Expense", whose value is settled by
     * the earlier put alone. Codes are not unique: "20" belongs to both Invoices and
     * PaymentClearingAccount, "45" to CustomerPayment and InventoryAdjustmentByQuantity, and "22"
     * to DebitNote and OverseasTaxPayable. The table therefore answers name-to-code lookups but
     * cannot be inverted without losing entries.
     */
    public static void populateCodes(){
        // Two puts share this line. Order inside the method matters only for the "Expense" key,
        // handled further down.
        moduleCodes.put("Invoices","20"); moduleCodes.put("Bills","100");
        moduleCodes.put("PaymentsMade","110");
        moduleCodes.put("CreditNote","90");
        moduleCodes.put("CustomerPayment","45");
        moduleCodes.put("EmployeeReimbursement","62");
        moduleCodes.put("ExpenseRefund","52");
        moduleCodes.put("SalesWithoutInvoices","51");
        moduleCodes.put("TransferOrderFrom","42");
        moduleCodes.put("TransferOrderTo","41");
        moduleCodes.put("InventoryAdjustmentByValue","39");
        // Stores "45", the same code already stored for "CustomerPayment" above.
        moduleCodes.put("InventoryAdjustmentByQuantity","45");
        moduleCodes.put("RetainerPayment","34");
        moduleCodes.put("PaymentRefund","89");
        moduleCodes.put("VendorPayment","115");
        moduleCodes.put("DebitNote","22");
        moduleCodes.put("BaseCurrencyAdjustment","120");
        moduleCodes.put("Journal","70");
        // "Expense" receives "60" here. This put runs before the putIfAbsent for the same key
        // below, and that ordering decides the final value.
        moduleCodes.put("Expense","60");
        moduleCodes.put("VendorCreditsRefund","106");
        moduleCodes.put("CreditNotesRefund","96");
        moduleCodes.put("VendorCredits","105");
        moduleCodes.put("Asset","0");
        moduleCodes.put("OtherAsset","1");
        moduleCodes.put("OtherCurrentAsset","2");
        moduleCodes.put("Bank","4");
        moduleCodes.put("Cash","3");
        moduleCodes.put("FixedAsset","6");
        moduleCodes.put("Liability","7");
        moduleCodes.put("OtherCurrentLiability","8");
        moduleCodes.put("CreditCard","9");
        // Key spelled "LongTermLiablity" exactly as written. Hashtable keys compare with equals,
        // so a lookup must use this same spelling and case.
        moduleCodes.put("LongTermLiablity","11");
        moduleCodes.put("OtherLiability","12");
        moduleCodes.put("Equity","13");
        moduleCodes.put("Income","14");
        moduleCodes.put("OtherIncome","15");
        // putIfAbsent finds "Expense" already holding "60" from the earlier put, so "16" is never
        // stored, and get("Expense") returns "60" after this method. Moving this line above that
        // put, or swapping which call is put and which is putIfAbsent, would change the stored
        // code.
        moduleCodes.putIfAbsent("Expense","16");
        moduleCodes.put("CostOfGoodsSold","17");
        moduleCodes.put("OtherExpense","18");
        moduleCodes.put("AccountsReceivable","5");
        moduleCodes.put("AccountsPayable","10");
        moduleCodes.put("Stock","19");
        // Stores "20", which "Invoices" already holds, so two keys share this code.
        moduleCodes.put("PaymentClearingAccount","20");
        moduleCodes.put("PrepaidCard","21");
        moduleCodes.put("OverseasTaxPayable","22");
        moduleCodes.put("OutputTax","23");
        moduleCodes.put("InputTax","24");
    }
    /**
     * Takes a table name and an operation key and returns the path templates for that pair. The
     * if-else chain tests name against each literal in turn and stops at the first branch
     * NameMatcher accepts. That branch stores one array per operation it supports. A name no
     * branch accepts leaves the table empty, so every operation for it throws. Templates are
     * relative paths whose brace placeholders, such as {InvoiceId}, are returned unfilled.
     */
    static String[] resolve(String name,String method) throws DriverException{
        // Raw Hashtable built anew on each call, with operation strings as keys and String arrays
        // as values, hence the cast on return. Every branch also allocates new arrays, so a caller
        // that edits a returned array affects no later call.
        Hashtable endpoints=new Hashtable();
        // Branches are tested top to bottom. If NameMatcher accepts a name for more than one
        // literal, the earlier branch wins and the later ones are never reached, so reordering
        // branches can change results.
        if(NameMatcher.matches(name,"Contacts")){
            // Operation keys are these exact upper-case strings throughout. Hashtable lookup is
            // case-sensitive, so a method of "select" finds nothing and ends in the exception at
            // the bottom.
            endpoints.put("SELECT"	,new String[]{"contacts"});
        } else if(NameMatcher.matches(name,"ContactDetails")) {
            // Details tables carry the single-record path for SELECT, UPDATE and DELETE, while
            // INSERT posts to the bare collection path with no placeholder.
            endpoints.put("SELECT"	,new String[]{"contacts/{ContactId}"});
            endpoints.put("INSERT"	,new String[]{"contacts"});
            endpoints.put("UPDATE"	,new String[]{"contacts/{ContactId}"});
            endpoints.put("DELETE"	,new String[]{"contacts/{ContactId}"});
        } else if(NameMatcher.matches(name,"ContactAddresses")) {
            endpoints.put("SELECT"	,new String[]{"contacts/{ContactId}/address"});
        } else if(NameMatcher.matches(name,"CustomerContacts")){
            // SELECT has two templates: the first needs only {ContactId}, the second adds
            // {CustomerContactId}. The write paths omit the parent {ContactId} and address the
            // contact person directly.
            endpoints.put("SELECT"	,new String[]{"contacts/{ContactId}/contactpersons","contacts/{ContactId}/contactpersons/{CustomerContactId}"});
            endpoints.put("INSERT"	,new String[]{"contacts/contactpersons"});
            endpoints.put("UPDATE"	,new String[]{"contacts/contactpersons/{CustomerContactId}"});
            endpoints.put("DELETE"	,new String[]{"contacts/contactpersons/{CustomerContactId}"});
        } else if(NameMatcher.matches(name,"Estimates")) {
            endpoints.put("SELECT"	,new String[]{"estimates"});
        }else if(NameMatcher.matches(name,"EstimateDetails")) {
            endpoints.put("SELECT"	,new String[]{"estimates/{EstimateId}"});
            endpoints.put("INSERT"	,new String[]{"estimates"});
            endpoints.put("UPDATE"	,new String[]{"estimates/{EstimateId}"});
            endpoints.put("DELETE"	,new String[]{"estimates/{EstimateId}"});
        }else if(NameMatcher.matches(name,"EstimateLineItems") || NameMatcher.matches(name,"EstimateApprovers")) {
            endpoints.put("SELECT"	,new String[]{"estimates/{EstimateId}"});
        } else if(NameMatcher.matches(name,"SalesOrders")) {
            endpoints.put("SELECT"	,new String[]{"salesorders"});
        }else if(NameMatcher.matches(name,"SalesOrderLineItems")) {
            endpoints.put("SELECT"	,new String[]{"salesorders/{SalesorderId}"});
        }else if(NameMatcher.matches(name,"SalesOrderDetails")) {
            endpoints.put("SELECT"	,new String[]{"salesorders/{SalesorderId}"});
            endpoints.put("INSERT"	,new String[]{"salesorders"});
            endpoints.put("UPDATE"	,new String[]{"salesorders/{SalesorderId}"});
            endpoints.put("DELETE"	,new String[]{"salesorders/{SalesorderId}"});
        } else if(NameMatcher.matches(name,"Invoices")) {
            endpoints.put("SELECT"	,new String[]{"invoices"});
        }else if(NameMatcher.matches(name,"InvoiceDetails")) {
            endpoints.put("SELECT"	,new String[]{"invoices/{InvoiceId}"});
            endpoints.put("INSERT"	,new String[]{"invoices"});
            endpoints.put("UPDATE"	,new String[]{"invoices/{InvoiceId}"});
            endpoints.put("DELETE"	,new String[]{"invoices/{InvoiceId}"});
        } else if(NameMatcher.matches(name,"InvoiceLineItems")) {
            endpoints.put("SELECT"	,new String[]{"invoices/{InvoiceId}"});
        } else if(NameMatcher.matches(name,"InvoicePayments")) {
            // Sub-resource path under one invoice; it needs {InvoiceId} filled and supports SELECT
            // only.
            endpoints.put("SELECT"	,new String[]{"invoices/{InvoiceId}/payments"});
        } else if(NameMatcher.matches(name,"InvoiceAppliedCredits")) {
            endpoints.put("SELECT"	,new String[]{"invoices/{InvoiceId}/creditsapplied"});
        } else if(NameMatcher.matches(name,"RecurringInvoices")) {
            endpoints.put("SELECT"	,new String[]{"recurringinvoices"});
        } else if(NameMatcher.matches(name,"RecurringInvoiceDetails")) {
            endpoints.put("SELECT"	,new String[]{"recurringinvoices/{RecurringInvoiceId}"});
            endpoints.put("INSERT"	,new String[]{"recurringinvoices"});
            endpoints.put("UPDATE"	,new String[]{"recurringinvoices/{RecurringInvoiceId}"});
            endpoints.put("DELETE"	,new String[]{"recurringinvoices/{RecurringInvoiceId}"});
        }else if(NameMatcher.matches(name,"RecurringInvoiceLineItems")) {
            endpoints.put("SELECT"	,new String[]{"recurringinvoices/{RecurringInvoiceId}"});
        } else if(NameMatcher.matches(name,"CreditNotes")) {
            endpoints.put("SELECT"	,new String[]{"creditnotes"});
        }else if(NameMatcher.matches(name,"CreditNoteDetails")) {
            endpoints.put("SELECT"	,new String[]{"creditnotes/{CreditnoteId}"});
            endpoints.put("INSERT"	,new String[]{"creditnotes"});
            endpoints.put("UPDATE"	,new String[]{"creditnotes/{CreditnoteId}"});
            endpoints.put("DELETE"	,new String[]{"creditnotes/{CreditnoteId}"});
        }else if(NameMatcher.matches(name,"CreditNoteLineItems")) {
            endpoints.put("SELECT"	,new String[]{"creditnotes/{CreditnoteId}"});
        } else if(NameMatcher.matches(name,"CreditNoteInvoices")) {
            // Like InvoicePayments, this reads a child path under a single parent record and has
            // no write operations.
            endpoints.put("SELECT"	,new String[]{"creditnotes/{CreditnoteId}/invoices"});
        } else if(NameMatcher.matches(name,"CustomerPayments")) {
            endpoints.put("SELECT"	,new String[]{"customerpayments"});
        }else if(NameMatcher.matches(name,"CustomerPaymentDetails")) {
            endpoints.put("SELECT"	,new String[]{"customerpayments/{PaymentId}"});
            endpoints.put("INSERT"	,new String[]{"customerpayments"});
            endpoints.put("UPDATE"	,new String[]{"customerpayments/{PaymentId}"});
            endpoints.put("DELETE"	,new String[]{"customerpayments/{PaymentId}"});
        } else if(NameMatcher.matches(name,"Expenses")) {
            endpoints.put("SELECT"	,new String[]{"expenses"});
        }else if(NameMatcher.matches(name,"ExpenseDetails")) {
            endpoints.put("SELECT"	,new String[]{"expenses/{ExpenseId}"});
            endpoints.put("INSERT"	,new String[]{"expenses"});
            endpoints.put("UPDATE"	,new String[]{"expenses/{ExpenseId}"});
            endpoints.put("DELETE"	,new String[]{"expenses/{ExpenseId}"});
        }else if(NameMatcher.matches(name,"Employees")) {
            // Employees supports SELECT only, so INSERT, UPDATE or DELETE for it throws. Its array
            // holds the collection path first and the {EmployeeId} path second.
            endpoints.put("SELECT"	,new String[]{"employees","employees/{EmployeeId}"});
        }else if(NameMatcher.matches(name,"RecurringExpenses")) {
            endpoints.put("SELECT"	,new String[]{"recurringexpenses"});
        }else if(NameMatcher.matches(name,"RecurringExpenseDetails")) {
            endpoints.put("SELECT"	,new String[]{"recurringexpenses/{RecurringExpenseId}"});
            endpoints.put("INSERT"	,new String[]{"recurringexpenses"});
            endpoints.put("UPDATE"	,new String[]{"recurringexpenses/{RecurringExpenseId}"});
            endpoints.put("DELETE"	,new String[]{"recurringexpenses/{RecurringExpenseId}"});
        }else if(NameMatcher.matches(name,"RecurringSubExpense")) {
            // Child path under one recurring expense, filled from {RecurringExpenseId}.
            endpoints.put("SELECT"	,new String[]{"recurringexpenses/{RecurringExpenseId}/expenses"});
        }else if(NameMatcher.matches(name,"RetainerInvoices")) {
            endpoints.put("SELECT"	,new String[]{"retainerinvoices"});
        }else if(NameMatcher.matches(name,"RetainerInvoiceDetails")) {
            endpoints.put("SELECT"	,new String[]{"retainerinvoices/{RetainerInvoiceId}"});
            endpoints.put("INSERT"	,new String[]{"retainerinvoices"});
            endpoints.put("UPDATE"	,new String[]{"retainerinvoices/{RetainerInvoiceId}"});
            endpoints.put("DELETE"	,new String[]{"retainerinvoices/{RetainerInvoiceId}"});
        }else if(NameMatcher.matches(name,"RetainerInvoiceLineItems")) {
            endpoints.put("SELECT"	,new String[]{"retainerinvoices/{RetainerInvoiceId}"});
        }else if(NameMatcher.matches(name,"RetainerInvoicePayments")) {
            // RetainerInvoicePayments reads a customerpayments path, but its placeholder is
            // {RetainerInvoiceId}, not the {PaymentId} used by the customer payment branches.
            endpoints.put("SELECT"	,new String[]{"customerpayments/{RetainerInvoiceId}"});
        }else if(NameMatcher.matches(name,"PurchaseOrders")) {
            endpoints.put("SELECT"	,new String[]{"purchaseorders"});
        }else if(NameMatcher.matches(name,"PurchaseOrderDetails")) {
            endpoints.put("SELECT"	,new String[]{"purchaseorders/{PurchaseorderId}"});
            endpoints.put("INSERT"	,new String[]{"purchaseorders"});
            endpoints.put("UPDATE"	,new String[]{"purchaseorders/{PurchaseorderId}"});
            endpoints.put("DELETE"	,new String[]{"purchaseorders/{PurchaseorderId}"});
        }else if(NameMatcher.matches(name,"PurchaseOrderLineItems")) {
            endpoints.put("SELECT"	,new String[]{"purchaseorders/{PurchaseorderId}"});
        }else if(NameMatcher.matches(name,"Bills")) {
            endpoints.put("SELECT"	,new String[]{"bills"});
        }else if(NameMatcher.matches(name,"BillLineItems")) {
            endpoints.put("SELECT"	,new String[]{"bills/{BillId}"});
        }else if(NameMatcher.matches(name,"BillDetails")) {
            endpoints.put("SELECT"	,new String[]{"bills/{BillId}"});
            endpoints.put("INSERT"	,new String[]{"bills"});
            endpoints.put("UPDATE"	,new String[]{"bills/{BillId}"});
            endpoints.put("DELETE"	,new String[]{"bills/{BillId}"});
        }else if(NameMatcher.matches(name,"BillPayments")) {
            endpoints.put("SELECT"	,new String[]{"bills/{BillId}/payments"});
        }else if(NameMatcher.matches(name,"VendorCredits")) {
            endpoints.put("SELECT"	,new String[]{"vendorcredits"});
        }else if(NameMatcher.matches(name,"VendorCreditDetails")) {
            endpoints.put("SELECT"	,new String[]{"vendorcredits/{VendorCreditId}"});
            endpoints.put("INSERT"	,new String[]{"vendorcredits"});
            endpoints.put("UPDATE"	,new String[]{"vendorcredits/{VendorCreditId}"});
            endpoints.put("DELETE"	,new String[]{"vendorcredits/{VendorCreditId}"});
        }else if(NameMatcher.matches(name,"VendorCreditLineItems")) {
            endpoints.put("SELECT"	,new String[]{"vendorcredits/{VendorCreditId}"});
        }else if(NameMatcher.matches(name,"VendorCreditBills")) {
            endpoints.put("SELECT"	,new String[]{"vendorcredits/{VendorCreditId}/bills"});
        }else if(NameMatcher.matches(name,"VendorPayments")) {
            endpoints.put("SELECT"	,new String[]{"vendorpayments"});
        }else if(NameMatcher.matches(name,"VendorPaymentDetails")) {
            endpoints.put("SELECT"	,new String[]{"vendorpayments/{PaymentId}"});
            endpoints.put("INSERT"	,new String[]{"vendorpayments"});
            endpoints.put("UPDATE"	,new String[]{"vendorpayments/{PaymentId}"});
            endpoints.put("DELETE"	,new String[]{"vendorpayments/{PaymentId}"});
        }else if(NameMatcher.matches(name,"BankAccounts")) {
            // From here several tables keep the collection path and the single-record path
            // together in one SELECT array, collection first, rather than splitting them across a
            // list table and a details table as Invoices and InvoiceDetails do.
            endpoints.put("SELECT"	,new String[]{"bankaccounts","bankaccounts/{AccountId}"});
            endpoints.put("INSERT"	,new String[]{"bankaccounts"});
            endpoints.put("UPDATE"	,new String[]{"bankaccounts/{AccountId}"});
            endpoints.put("DELETE"	,new String[]{"bankaccounts/{AccountId}"});
        }else if(NameMatcher.matches(name,"BankTransactions")) {
            endpoints.put("SELECT"	,new String[]{"banktransactions","banktransactions/{TransactionId}"});
            endpoints.put("INSERT"	,new String[]{"banktransactions"});
            endpoints.put("UPDATE"	,new String[]{"banktransactions/{TransactionId}"});
            endpoints.put("DELETE"	,new String[]{"banktransactions/{TransactionId}"});
        }else if(NameMatcher.matches(name,"BankTransactionLineItems")) {
            endpoints.put("SELECT"	,new String[]{"banktransactions/{TransactionId}"});
        }else if(NameMatcher.matches(name,"BankMatchingTransactions")) {
            // Path with a fixed "uncategorized" segment before {TransactionId}; SELECT only.
            endpoints.put("SELECT"	,new String[]{"banktransactions/uncategorized/{TransactionId}/match"});
        }else if(NameMatcher.matches(name,"BankRules")) {
            // BankRules is also in nonPaginatedTables and noCustomFilterTables. Its SELECT array
            // lists the collection path before the {RuleId} path.
            endpoints.put("SELECT"	,new String[]{"bankaccounts/rules","bankaccounts/rules/{RuleId}"});
            endpoints.put("INSERT"	,new String[]{"bankaccounts/rules"});
            endpoints.put("UPDATE"	,new String[]{"bankaccounts/rules/{RuleId}"});
            endpoints.put("DELETE"	,new String[]{"bankaccounts/rules/{RuleId}"});
        }else if(NameMatcher.matches(name,"BankRuleCriterions")) {
            // BankRuleCriterions reuses BankRules' SELECT templates exactly and has no write
            // operations.
            endpoints.put("SELECT"	,new String[]{"bankaccounts/rules","bankaccounts/rules/{RuleId}"});
        }else if(NameMatcher.matches(name,"ChartOfAccounts")) {
            endpoints.put("SELECT"	,new String[]{"chartofaccounts","chartofaccounts/{ChartAccountId}"});
            endpoints.put("INSERT"	,new String[]{"chartofaccounts"});
            endpoints.put("UPDATE"	,new String[]{"chartofaccounts/{ChartAccountId}"});
            endpoints.put("DELETE"	,new String[]{"chartofaccounts/{ChartAccountId}"});
        }else if(NameMatcher.matches(name,"ChartOfAccountInlineTransactions")) {
            // Inline transactions read the single chart account path, the same template as the
            // {ChartAccountId} SELECT entry of ChartOfAccounts.
            endpoints.put("SELECT"	,new String[]{"chartofaccounts/{ChartAccountId}"});
        }else if(NameMatcher.matches(name,"ChartOfAccountTransactions")) {
            // No placeholder, so this SELECT needs no parent id.
            endpoints.put("SELECT"	,new String[]{"chartofaccounts/transactions"});
        }else if(NameMatcher.matches(name,"Journals")) {
            endpoints.put("SELECT"	,new String[]{"journals","journals/{JournalId}"});
            endpoints.put("INSERT"	,new String[]{"journals"});
            endpoints.put("UPDATE"	,new String[]{"journals/{JournalId}"});
            endpoints.put("DELETE"	,new String[]{"journals/{JournalId}"});
        }else if(NameMatcher.matches(name,"JournalLineItems")) {
            endpoints.put("SELECT"	,new String[]{"journals/{JournalId}"});
        }else if(NameMatcher.matches(name,"BaseCurrencyAdjustments")) {
            // The path segment is singular "basecurrencyadjustment" in every template of this
            // branch and the related ones below.
            endpoints.put("SELECT"	,new String[]{"basecurrencyadjustment","basecurrencyadjustment/{BaseCurrencyAdjustmentId}"});
            endpoints.put("INSERT"	,new String[]{"basecurrencyadjustment"});
            endpoints.put("UPDATE"	,new String[]{"basecurrencyadjustment/{BaseCurrencyAdjustmentId}"});
            endpoints.put("DELETE"	,new String[]{"basecurrencyadjustment/{BaseCurrencyAdjustmentId}"});
        }else if(NameMatcher.matches(name,"BaseCurrencyAdjustmentAccounts")) {
            endpoints.put("SELECT"	,new String[]{"basecurrencyadjustment/{BaseCurrencyAdjustmentId}"});
        }else if(NameMatcher.matches(name,"Projects")) {
            endpoints.put("SELECT"	,new String[]{"projects","projects/{ProjectId}"});
            endpoints.put("INSERT"	,new String[]{"projects"});
            endpoints.put("UPDATE"	,new String[]{"projects/{ProjectId}"});
            endpoints.put("DELETE"	,new String[]{"projects/{ProjectId}"});
        }else if(NameMatcher.matches(name,"ProjectInvoices")) {
            endpoints.put("SELECT"	,new String[]{"projects/{ProjectId}/invoices"});
        }else if(NameMatcher.matches(name,"ProjectUsers")) {
            // The first template needs only {ProjectId}; the second adds {UserId}.
            endpoints.put("SELECT"	,new String[]{"projects/{ProjectId}","projects/{ProjectId}/users/{UserId}"});
        }else if(NameMatcher.matches(name,"Tasks")) {
            endpoints.put("SELECT"	,new String[]{"projects/{ProjectId}/tasks","projects/{ProjectId}/tasks/{TaskId}"});
            endpoints.put("INSERT"	,new String[]{"projects/{ProjectId}/tasks"});
            endpoints.put("UPDATE"	,new String[]{"projects/{ProjectId}/tasks/{TaskId}"});
            endpoints.put("DELETE"	,new String[]{"projects/{ProjectId}/tasks/{TaskId}"});
        }else if(NameMatcher.matches(name,"TimeEntries")) {
            // Time entries sit under a fixed "projects/timeentries" path with no {ProjectId},
            // unlike Tasks above.
            endpoints.put("SELECT"	,new String[]{"projects/timeentries","projects/timeentries/{TimeEntryId}"});
            endpoints.put("INSERT"	,new String[]{"projects/timeentries"});
            endpoints.put("UPDATE"	,new String[]{"projects/timeentries/{TimeEntryId}"});
            endpoints.put("DELETE"	,new String[]{"projects/timeentries/{TimeEntryId}"});
        }
        else if(NameMatcher.matches(name,"Users")) {
            endpoints.put("SELECT"	,new String[]{"users","users/{UserId}"});
            endpoints.put("INSERT"	,new String[]{"users"});
            endpoints.put("UPDATE"	,new String[]{"users/{UserId}"});
            // Users' DELETE array holds two templates, the collection path and the {UserId} path,
            // whereas each other DELETE entry in this method holds one.
            endpoints.put("DELETE"	,new String[]{"users","users/{UserId}"});
        }
        else if(NameMatcher.matches(name,"Items")) {
            endpoints.put("SELECT"	,new String[]{"items"});
        }else if(NameMatcher.matches(name,"ItemDetails")) {
            endpoints.put("SELECT"	,new String[]{"items/{ItemId}"});
            endpoints.put("INSERT"	,new String[]{"items"});
            endpoints.put("UPDATE"	,new String[]{"items/{ItemId}"});
            endpoints.put("DELETE"	,new String[]{"items/{ItemId}"});
        } else if(NameMatcher.matches(name,"Currencies")) {
            // Currency paths live under "settings/" and use {CurrencyId}; CurrencyExchangeRates
            // below nests under the same placeholder.
            endpoints.put("SELECT"	,new String[]{"settings/currencies","settings/currencies/{CurrencyId}"});
            endpoints.put("INSERT"	,new String[]{"settings/currencies"});
            endpoints.put("UPDATE"	,new String[]{"settings/currencies/{CurrencyId}"});
            endpoints.put("DELETE"	,new String[]{"settings/currencies/{CurrencyId}"});
        }
        else if(NameMatcher.matches(name,"CurrencyExchangeRates")) {
            endpoints.put("SELECT"	,new String[]{"settings/currencies/{CurrencyId}/exchangerates"});
        }
        else if(NameMatcher.matches(name,"Taxes")) {
            endpoints.put("SELECT"	,new String[]{"settings/taxes","settings/taxes/{TaxId}"});
            endpoints.put("INSERT"	,new String[]{"settings/taxes"});
            endpoints.put("UPDATE"	,new String[]{"settings/taxes/{TaxId}"});
            endpoints.put("DELETE"	,new String[]{"settings/taxes/{TaxId}"});
        } else if(NameMatcher.matches(name,"Organizations")) {
            // SELECT only, with no placeholder; "Organizations" is also in nonPaginatedTables.
            endpoints.put("SELECT"	,new String[]{"organizations"});
        } else if(NameMatcher.matches(name,"Roles")) {
            // The template already carries a query string ("?usestate=false"), so any further
            // query parameters must be joined with "&", not a second "?".
            endpoints.put("SELECT"	,new String[]{"roles?usestate=false"});
        } else if(NameMatcher.matches(name,"RolePermissions")||NameMatcher.matches(name,"RoleReportPermissions")) {
            // RolePermissions and RoleReportPermissions share this single path and support SELECT
            // only.
            endpoints.put("SELECT"	,new String[]{"roles/editpage"});
        }else if(NameMatcher.matches(name,"OpeningBalanceAccounts") || NameMatcher.matches(name,"OpeningBalanceTransactionSummaries")) {
            // Both names read the same path with SELECT only, the same path OpeningBalances uses
            // next.
            endpoints.put("SELECT"	,new String[]{"settings/openingbalances"});
        } else if(NameMatcher.matches(name,"OpeningBalances")) {
            endpoints.put("SELECT"	,new String[]{"settings/openingbalances"});
            // DELETE targets the collection path itself, with no id placeholder.
            endpoints.put("DELETE"	,new String[]{"settings/openingbalances"});
        } else if(NameMatcher.matches(name,"BalanceSheetsReport")) {
            // Each report name from here on maps to one SELECT-only template with no placeholder,
            // so any write operation on a report name throws.
            endpoints.put("SELECT"	,new String[]{"reports/balancesheet"});
        }else if(NameMatcher.matches(name,"ProfitsAndLossesReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/profitandloss"});
        }else if(NameMatcher.matches(name,"TrialBalanceReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/trialbalance"});
        }else if(NameMatcher.matches(name,"ReportsAccountTransactionsDetails")) {
            // ReportsAccountTransactionsDetails and AccountTransactionsReport reach the same
            // "reports/accounttransaction" path through separate branches.
            endpoints.put("SELECT"	,new String[]{"reports/accounttransaction"});
        }else if(NameMatcher.matches(name,"TaxSummaryReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/taxsummary"});
        }
        else if(NameMatcher.matches(name,"AccountTransactionsReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/accounttransaction"});
        }
        else if(NameMatcher.matches(name,"BusinessPerformanceRatiosReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/ratios"});
        }
        else if(NameMatcher.matches(name,"CashFlowReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/cashflow"});
        }
        else if(NameMatcher.matches(name,"CustomerBalancesReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/customerbalances"});
        }
        else if(NameMatcher.matches(name,"CommittedStockDetailsReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/committedstockdetails"});
        }
        else if(NameMatcher.matches(name,"InventorySummaryReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/inventorysummary"});
        }
        else if(NameMatcher.matches(name,"StockSummaryReport")) {
            // The table name says "StockSummary" while the path segment is
            // "inventorystockdetails"; the mapping is fixed here as written.
            endpoints.put("SELECT"	,new String[]{"reports/inventorystockdetails"});
        }
        else if(NameMatcher.matches(name,"InventoryValuationReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/inventoryvaluation"});
        }
        else if(NameMatcher.matches(name,"VendorBalancesReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/vendorbalances"});
        }
        else if(NameMatcher.matches(name,"SalesBySalespersonReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/salesbysalesperson"});
        }
        else if(NameMatcher.matches(name,"SalesByItemReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/salesbyitem"});
        }
        else if(NameMatcher.matches(name,"SalesByCustomerReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/salesbycustomer"});
        }
        else if(NameMatcher.matches(name,"ProjectPerformanceSummaryReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/projectperformance"});
        }
        else if(NameMatcher.matches(name,"JournalReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/journal"});
        }
        else if(NameMatcher.matches(name,"GeneralLedgerReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/generalledger"});
        }
        else if(NameMatcher.matches(name,"PurchaseOrdersByVendorReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/purchaseordersbyvendor"});
        }
        else if(NameMatcher.matches(name,"MovementOfEquityReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/movementofequity"});
        }
        else if(NameMatcher.matches(name,"ProductSalesReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/productsales"});
        }
        else if(NameMatcher.matches(name,"PaymentsReceivedReport")) {
            endpoints.put("SELECT"	,new String[]{"reports/customerpayments"});
        }
        else if(NameMatcher.matches(name,"VendorPaymentsRefund")) {
            // Placeholders here are lower-case, {vendorpaymentid} and {vendorpaymentrefundid},
            // unlike the {PaymentId} of VendorPaymentDetails; each is reproduced exactly as
            // stored.
            endpoints.put("SELECT"	,new String[]{"vendorpayments/{vendorpaymentid}/refunds","vendorpayments/{vendorpaymentid}/refunds/{vendorpaymentrefundid}"});
            endpoints.put("INSERT"	,new String[]{"vendorpayments/{vendorpaymentid}/refunds"});
            endpoints.put("UPDATE"	,new String[]{"vendorpayments/{vendorpaymentid}/refunds/{vendorpaymentrefundid}"});
            endpoints.put("DELETE"	,new String[]{"vendorpayments/{vendorpaymentid}/refunds/{vendorpaymentrefundid}"});
        }
        else if(NameMatcher.matches(name,vendorCreditRefundName)) {
            // Three SELECT templates: one with no placeholder, one with {VendorCreditId}, and one
            // adding {VendorCreditRefundId}. INSERT spells its placeholder {vendorcreditid} in
            // lower case, while the other operations use {VendorCreditId}.
            endpoints.put("SELECT"	,new String[]{"vendorcredits/refunds","vendorcredits/{VendorCreditId}/refunds","vendorcredits/{VendorCreditId}/refunds/{VendorCreditRefundId}"});
            endpoints.put("INSERT"	,new String[]{"vendorcredits/{vendorcreditid}/refunds"});
            endpoints.put("UPDATE"	,new String[]{"vendorcredits/{VendorCreditId}/refunds/{VendorCreditRefundId}"});
            endpoints.put("DELETE"	,new String[]{"vendorcredits/{VendorCreditId}/refunds/{VendorCreditRefundId}"});
        }
        else if(NameMatcher.matches(name,customerPaymentRefundName)) {
            // SELECT uses {PaymentId} and {PaymentRefundId}, while INSERT, UPDATE and DELETE use
            // {paymentid} and {paymentrefundid}. The spellings differ only in case.
            endpoints.put("SELECT"	,new String[]{"customerpayments/{PaymentId}/refunds","customerpayments/{PaymentId}/refunds/{PaymentRefundId}"});
            endpoints.put("INSERT"	,new String[]{"customerpayments/{paymentid}/refunds"});
            endpoints.put("UPDATE"	,new String[]{"customerpayments/{paymentid}/refunds/{paymentrefundid}"});
            endpoints.put("DELETE"	,new String[]{"customerpayments/{paymentid}/refunds/{paymentrefundid}"});
        }
        else if(NameMatcher.matches(name,"TaxGroups")) {
            // TaxGroups has no collection SELECT; its only SELECT template needs {taxgroupid}.
            endpoints.put("SELECT"	,new String[]{"settings/taxgroups/{taxgroupid}"});
            endpoints.put("INSERT"	,new String[]{"settings/taxgroups"});
            endpoints.put("UPDATE"	,new String[]{"settings/taxgroups/{taxgroupid}"});
            endpoints.put("DELETE"	,new String[]{"settings/taxgroups/{taxgroupid}"});
        }
        else if(NameMatcher.matches(name,"recurringbilldetails")) {
            endpoints.put("SELECT"	,new String[]{"recurringbills/{recurringbillid}"});
            endpoints.put("INSERT"	,new String[]{"recurringbills"});
            endpoints.put("UPDATE"	,new String[]{"recurringbills/{recurringbillid}"});
            endpoints.put("DELETE"	,new String[]{"recurringbills/{recurringbillid}"});
        }else if(NameMatcher.matches(name,"RecurringBills")) {
            endpoints.put("SELECT"	,new String[]{"recurringbills"});
        }
        else if(NameMatcher.matches(name,"RecurringBillLineItems")) {
            endpoints.put("SELECT"	,new String[]{"recurringbills/{recurringbillid}"});
        }else if(NameMatcher.matches(name,"Budgets")) {
            // Budgets is also in nonPaginatedTables and supports SELECT only, with both a
            // collection path and a {budgetid} path.
            endpoints.put("SELECT"	,new String[]{"budgets","budgets/{budgetid}"});
        }else if(NameMatcher.matches(name,"vendorpaymentbills")) {
            // Reads a single vendor payment by {PaymentId}, the same template as the SELECT of
            // VendorPaymentDetails.
            endpoints.put("SELECT"	,new String[]{"vendorpayments/{PaymentId}"});
        }
        else if(NameMatcher.matches(name,"AccountDetailsBaseCurrencyAdjustment") || NameMatcher.matches(name,"AccountDetailsBaseCurrencyAdjustmentAccounts")) {
            endpoints.put("SELECT"	,new String[]{"basecurrencyadjustment/accounts"});
        }else if(NameMatcher.matches(name,"ItemWarehouses")) {
            // Reads the single item path, the same template as the SELECT of ItemDetails.
            endpoints.put("SELECT"	,new String[]{"items/{ItemId}"});
        }else if(NameMatcher.matches(name,"GetContactStatementEmailContent")) {
            endpoints.put("SELECT"	,new String[]{"contacts/{contactid}/statements/email"});
        }else if(NameMatcher.matches(name,"CustomerpaymentInvoices")) {
            endpoints.put("SELECT"	,new String[]{"customerpayments/{paymentid}"});
        }else if(NameMatcher.matches(name,"ContactRefunds")) {
            endpoints.put("SELECT"	,new String[]{"contacts/{contactid}/refunds"});
        }else if(NameMatcher.matches(name,"BillVendorCredits") || NameMatcher.matches(name,"BillPurchaseOrders")) {
            endpoints.put("SELECT"	,new String[]{"bills/{billid}"});
        }else if(NameMatcher.matches(name,"BankTransactionImportedTransaction")) {
            endpoints.put("SELECT"	,new String[]{"banktransactions/{transactionid}"});
        }else if(NameMatcher.matches(name,"BankAccountLastImportedStatement") || NameMatcher.matches(name,"BankAccountLastImportedStatementTransactions")) {
            // Both names read the last imported statement of one account identified by
            // {accountid}.
            endpoints.put("SELECT"	,new String[]{"bankaccounts/{accountid}/statement/lastimported"});
        }else if(NameMatcher.matches(name,"BillDocuments")) {
            endpoints.put("SELECT"	,new String[]{"bills/{billid}"});
        }else if(NameMatcher.matches(name,"ContactDocuments")) {
            endpoints.put("SELECT"	,new String[]{"contacts/{contactid}"});
        }else if(NameMatcher.matches(name,"CreditNoteDocuments")) {
            endpoints.put("SELECT"	,new String[]{"creditnotes/{creditnoteid}"});
        }else if(NameMatcher.matches(name,"InvoiceDocuments")) {
            endpoints.put("SELECT"	,new String[]{"invoices/{invoiceid}"});
        }else if(NameMatcher.matches(name,"PurchaseOrderDocuments")) {
            endpoints.put("SELECT"	,new String[]{"purchaseorders/{purchaseorderid}"});
        }else if(NameMatcher.matches(name,"RetainerInvoiceDocuments")) {
            endpoints.put("SELECT"	,new String[]{"retainerinvoices/{retainerinvoiceid}"});
        }else if(NameMatcher.matches(name,"SalesorderDocuments")) {
            endpoints.put("SELECT"	,new String[]{"salesorders/{salesorderid}"});
        }else if(NameMatcher.matches(name,"Documents")) {
            // Top-level path with no placeholder, SELECT only.
            endpoints.put("SELECT"	,new String[]{"documents"});
        } else if(NameMatcher.matches(name,"CustomModules")) {
            // CustomModules is tested before the "cm_" prefix branch, so its templates always come
            // from here even where both tests could apply.
            endpoints.put("SELECT" ,  new String[]{"settings/modules","settings/modules/{apiname}"});
            endpoints.put("INSERT" ,  new String[]{"settings/modules"});
            endpoints.put("UPDATE" ,  new String[]{"settings/modules/{apiname}"});
            endpoints.put("DELETE" ,  new String[]{"settings/modules/{apiname}"});
        }
        else if(NameMatcher.matches(name,"CustomModuleFields")) {
            // No DELETE entry, so DELETE for CustomModuleFields throws.
            // CustomModuleFieldDropDownOptions below reads the same "settings/fields" path, SELECT
            // only.
            endpoints.put("SELECT" ,  new String[]{"settings/fields"});
            endpoints.put("INSERT" ,  new String[]{"settings/fields"});
            endpoints.put("UPDATE" ,  new String[]{"settings/fields/{fieldid}"});
        }
        else if(NameMatcher.matches(name,"CustomModuleFieldDropDownOptions")) {
            endpoints.put("SELECT" ,  new String[]{"settings/fields"});
        } else if(NameMatcher.startsWith(name,"cm_",true)) {
            // custom module records use their own name as the resource path
            endpoints.put("SELECT" ,  new String[]{name,name+"/{recordid}"});
            // Example: name "cm_orders" yields SELECT {"cm_orders","cm_orders/{recordid}"}, INSERT
            // {"cm_orders"}, and UPDATE and DELETE {"cm_orders/{recordid}"}. The name is used
            // unchanged, so its case is kept in the path.
            endpoints.put("INSERT" ,  new String[]{name});
            endpoints.put("UPDATE" ,  new String[]{name+"/{recordid}"});
            endpoints.put("DELETE" ,  new String[]{name+"/{recordid}"});
        }
        else if(NameMatcher.matches(name,"EstimateTemplates")) {
            // The template branches come after the "cm_" prefix test, so they are reached only for
            // names that branch does not accept.
            endpoints.put("SELECT"	,new String[]{"estimates/templates"});
        }
        else if(NameMatcher.matches(name,"SalesOrderTemplates")) {
            endpoints.put("SELECT"	,new String[]{"salesorders/templates"});
        }
        else if(NameMatcher.matches(name,"Invoicetemplates")) {
            endpoints.put("SELECT"	,new String[]{"invoices/templates"});
        }
        else if(NameMatcher.matches(name,"CreditNoteTemplates")) {
            endpoints.put("SELECT"	,new String[]{"creditnotes/templates"});
        }
        else if(NameMatcher.matches(name,"PurchaseOrderTemplates")) {
            endpoints.put("SELECT"	,new String[]{"purchaseorders/templates"});
        }

        // An unknown name and a known name without this operation both end here, since either way
        // the table has no entry for the method. The message pattern and both arguments go to
        // ErrorFactory.create with the given code and the SQL category. A null method makes
        // Hashtable.get throw NullPointerException before this check completes.
        if(endpoints.get(method) ==null) throw ErrorFactory.create(327682, ErrorCategory.SQL, "{0} is not supported", method, name);
        // Returns the array stored for the operation; the raw table makes the cast necessary.
        return (String[])endpoints.get(method);
    }

    /** The endpoints of the table for the operation, or null where resolve refuses it. */
    static String[] getEndpoints(String name, String method) {
        // Only DriverException is caught, so a NullPointerException from a null method, or any
        // unchecked exception from NameMatcher, still propagates.
        try {
            return resolve(name, method);
        } catch (DriverException unsupported) {
            // Callers must treat null as "not supported". The exception's code and message are
            // dropped here, so the reason an operation was refused is not available to the caller.
            return null;
        }
    }
}
