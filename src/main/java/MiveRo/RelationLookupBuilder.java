/*
 * Maps a table name to the relations that link it to another table, for the query resolver this
 * class extends. Each call to getRelations tests the name case-insensitively against a fixed chain
 * of table names and returns a new list of Relation objects for the first branch that matches. Two
 * branches also look at the current query's filters, which live in the base class. The
 * hasFilterValue helper supports one of them. A table that matches no branch gets null, not an
 * empty list.
 */
package MiveRo;

import java.util.ArrayList;

public class RelationLookupBuilder extends QueryRelationResolver {
    /**
     * The context and statement go to the base class first, and then relationsEnabled, a
     * base-class flag, is switched on.
     */
    public RelationLookupBuilder(QueryContext ctx, StatementInfo pstmt){
        super(ctx,pstmt);
        relationsEnabled = true;
    }

    /**
     * Branch order matters, because the first matching condition returns. Each Relation here is
     * built from a column name, a table name and a column name, in that order.
     */
    @Override
    public ArrayList<Relation> getRelations(String tableName) {
        // A new list is built on every call, so a caller that changes the returned list does not
        // affect later calls.
        ArrayList<Relation> list = new ArrayList<>();

        // Both table names share this branch and get two relations. The second relation points at
        // CustomerContacts, even when the table being resolved is CustomerContacts itself.
        if (TextHelper.equalsIgnoreCase(tableName,"CustomerContacts") || TextHelper.equalsIgnoreCase(tableName,"ContactAddresses")) {
             Relation contactsRefer = new Relation("ContactId", "Contacts", "ContactId");
            Relation customerContactRefer = new Relation("CustomerContactId","CustomerContacts","CustomerContactId");
            list.add(contactsRefer);
            list.add(customerContactRefer);
            return list;
        }

        else if(TextHelper.equalsIgnoreCase(tableName, "EstimateApprovers")) {
            list.add(new Relation("EstimateId", "Estimates","EstimateId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "InvoicePayments") || TextHelper.equalsIgnoreCase(tableName, "InvoiceAppliedCredits") ) {
            list.add(new Relation("InvoiceId", "Invoices","InvoiceId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "CreditNoteInvoices")) {
            list.add(new Relation("CreditnoteId", "CreditNotes","CreditnoteId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "RecurringSubExpense")) {
            list.add(new Relation("RecurringExpenseId", "RecurringExpenses","RecurringExpenseId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "RetainerInvoicePayments")) {
            list.add(new Relation("RetainerInvoiceId", "RetainerInvoices","RetainerInvoiceId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "BillPayments")) {
            list.add(new Relation("BillId", "Bills","BillId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "VendorCreditBills")) {
            list.add(new Relation("VendorCreditId", "VendorCredits","VendorCreditId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "BankMatchingTransactions")) {
            list.add(new Relation("TransactionId", "BankTransactions","TransactionId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "BankRules")) {
            // BankRules, BankRuleCriterions and ChartOfAccountInlineTransactions all point at
            // BankAccounts.AccountId, though the local column name differs between them.
            list.add(new Relation("RuleAccountId", "BankAccounts","AccountId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "BankRuleCriterions")) {
            list.add(new Relation("RuleAccountId", "BankAccounts","AccountId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "ChartOfAccountInlineTransactions")) {
            list.add(new Relation("ChartAccountId", "BankAccounts","AccountId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "ChartOfAccountTransactions") && !hasFilterValue("chartaccountid")) {
            list.add(new Relation("ChartAccountId", "ChartOfAccounts","ChartAccountId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "ProjectUsers") || TextHelper.equalsIgnoreCase(tableName, "ProjectInvoices")) {
            list.add(new Relation("ProjectId", "Projects","ProjectId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "Tasks") && ((filters.count() == 0 ) || (filters.contains("taskid") && filters.get("taskid").getOperator() == Operator.EQUAL))) {
            list.add(new Relation("ProjectId", "Projects","ProjectId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "CurrencyExchangeRates")) {
            list.add(new Relation("CurrencyId", "Currencies","CurrencyId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "BaseCurrencyAdjustmentAccounts")) {
            list.add(new Relation("BaseCurrencyAdjustmentId", "BaseCurrencyAdjustments","BaseCurrencyAdjustmentId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "VendorPaymentsRefund")) {
            list.add(new Relation("VendorPaymentId", "VendorPayments","PaymentId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "CustomerPaymentsRefund")) {
            list.add(new Relation("PaymentId", "CustomerPayments","PaymentId"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "TaxGroups")) {
            // The fourth argument adds a bracketed SQL-style clause, so only Taxes rows whose
            // TaxType is tax_group take part in this relation.
            list.add(new Relation("TaxGroupId", "Taxes","TaxId", "WHERE [TaxType] = 'tax_group'"));
            return list;
        }
        else if(TextHelper.equalsIgnoreCase(tableName, "RolePermissions") || TextHelper.equalsIgnoreCase(tableName, "RoleReportPermissions")) {
            list.add(new Relation("RoleId", "Roles","Id"));
            return list;
        }
        // Callers must check for null. This covers unknown tables and the two filter-dependent
        // branches when their conditions fail.
        return null; 
    }

    /**
     * Returns true only when a filter exists for the column and that filter has a non-null value.
     * A filter that is present but has a null value counts as absent.
     */
    private boolean hasFilterValue(String column)
    {
        // With no filters at all, the method answers false without looking up the column.
        if(filters.count() > 0) {
            FilterCondition filter = filters.get(column);
            if(filter != null && filter.getValue() != null) {
                return true;
            }
        }
        return false;
    }
}
