package MiveRo;

import java.util.Hashtable;

/**
 * Maps id columns to the tables they relate to.
 */
public class RelatedTableCriteriaRule extends DomainRuleBase
{
    private static final Hashtable<String, String[]> RELATED_TABLES = new Hashtable<String, String[]>();
    static
    {
        RELATED_TABLES.put("taxid", new String[] { "taxes" });
        RELATED_TABLES.put("ruleaccountid", new String[] { "bankrulecriterions", "bankrules" });
        RELATED_TABLES.put("basecurrencyadjustmentid", new String[] { "basecurrencyadjustmentaccounts" });
        RELATED_TABLES.put("taskid", new String[] { "tasks" });
        RELATED_TABLES.put("userid", new String[] { "timeentries" });
        RELATED_TABLES.put("expenseid", new String[] { "expensedetails" });
        RELATED_TABLES.put("billid", new String[] { "billpurchaseorders", "billdetails", "billpayments", "billvendorcredits", "billdocuments",
                "billlineitems" });
        RELATED_TABLES.put("purchaseorderid", new String[] { "purchaseorderdocuments", "purchaseorderlineitems", "purchaseorderdetails" });
        RELATED_TABLES.put("entityname", new String[] { "custommodulefielddropdownoptions", "custommodulefields" });
        RELATED_TABLES.put("retainerinvoiceid", new String[] { "retainerinvoicedocuments", "retainerinvoicelineitems", "retainerinvoicedetails",
                "retainerinvoicepayments" });
        RELATED_TABLES.put("chartaccountid", new String[] { "chartofaccountinlinetransactions", "chartofaccounttransactions" });
        RELATED_TABLES.put("currencyid", new String[] { "currencyexchangerates", "currencies" });
        RELATED_TABLES.put("taxgroupid", new String[] { "taxgroups" });
        RELATED_TABLES.put("itemid", new String[] { "itemdetails", "itemwarehouses" });
        RELATED_TABLES.put("projectid", new String[] { "tasks", "projectinvoices", "projects", "projectusers", "timeentries" });
        RELATED_TABLES.put("recurringinvoiceid", new String[] { "recurringinvoicelineitems", "recurringinvoicedetails" });
        RELATED_TABLES.put("journalid", new String[] { "journallineitems" });
        RELATED_TABLES.put("vendorcreditid", new String[] { "vendorcreditdetails", "vendorcreditlineitems", "vendorcreditbills" });
        RELATED_TABLES.put("vendorpaymentid", new String[] { "vendorpaymentsrefund" });
        RELATED_TABLES.put("contactid", new String[] { "customercontacts", "getcontactstatementemailcontent", "contactrefunds", "contactdetails",
                "contactaddresses", "contactdocuments" });
        RELATED_TABLES.put("timeentryid", new String[] { "timeentries" });
        RELATED_TABLES.put("recurringexpenseid", new String[] { "recurringexpensedetails", "recurringsubexpense" });
        RELATED_TABLES.put("accountid", new String[] { "bankaccountlastimportedstatement", "bankaccountlastimportedstatementtransactions" });
        RELATED_TABLES.put("transactionid", new String[] { "banktransactionimportedtransaction", "bankmatchingtransactions",
                "banktransactionlineitems" });
        RELATED_TABLES.put("estimateid", new String[] { "estimatedetails", "estimateapprovers", "estimatelineitems" });
        RELATED_TABLES.put("paymentid", new String[] { "vendorpaymentbills", "vendorpaymentdetails", "customerpaymentinvoices",
                "customerpaymentsrefund", "customerpaymentdetails" });
        RELATED_TABLES.put("salesorderid", new String[] { "salesorderdocuments", "salesorderlineitems", "salesorderdetails" });
        RELATED_TABLES.put("invoiceid", new String[] { "invoicedetails", "invoiceappliedcredits", "invoicepayments", "invoicedocuments",
                "invoicelineitems" });
        RELATED_TABLES.put("creditnoteid", new String[] { "creditnotedocuments", "creditnoteinvoices", "creditnotelineitems", "creditnotedetails" });
        RELATED_TABLES.put("roleid", new String[] { "rolepermissions", "rolereportpermissions" });
    }

    @Override
    public void init() throws DriverException
    {
        this.analyzer = new UltimateAnalyzer();
    }

    @Override
    protected boolean applyRelation(Relation relation, RuleProperties properties)
    {
        boolean changeStatementIfHadUltimate = false;

        try
        {
            changeStatementIfHadUltimate = ((UltimateAnalyzer) this.analyzer).analyze(relation);
        }
        catch (DriverException e)
        {
            this.reportIssue(relation, IssueType.Grouping);
        }

        return changeStatementIfHadUltimate;
    }

    @Override
    protected Object resolveDomain(InfoSchema infoScheme, TableNode left, String leftDomain) throws DriverException
    {
        String lowerDomain = leftDomain.toLowerCase();
        if (RELATED_TABLES.containsKey(lowerDomain))
        {
            String[] relatedTableNames = RELATED_TABLES.get(lowerDomain);
            if (StringUtil.isEqual(left.getTable(), "SalesOrders") && StringUtil.isEqual(leftDomain, "SalesorderId"))
            {
                int applicationMaxLimit = StringUtil.toInt(this.settings.forColumn(leftDomain).getProperty("other:INmaxSize"), 100);
                return new DomainLimit(DomainLimit.Kind.RestrictedIn, applicationMaxLimit);
            }

            else if (StringUtil.contains(relatedTableNames, left.getTable(), true))
            {
                return new DomainLimit(DomainLimit.Kind.Ultimate);
            }
        }

        Object result = super.resolveDomain(infoScheme, left, leftDomain);
        return result;
    }
}
