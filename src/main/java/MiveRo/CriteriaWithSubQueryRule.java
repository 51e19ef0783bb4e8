package MiveRo;

import java.util.List;

/**
 * Rule for criteria with sub queries.
 */
final class CriteriaWithSubQueryRule extends StatementRule
{
    /**
     * @param owner the query context
     * @param errors the list collecting errors
     */
    public CriteriaWithSubQueryRule(QueryContext owner, List<Exception> errors)
    {
        super(RuleType.CriteriaWithSubQuery, owner, errors);
    }

    /**
     * Runs the criteria-with-sub-query rule on the statement.
     * 
     * @param element an SQL statement
     */
    @Override
    public void apply(SqlStatement element, StatementExpander expander)
    {
        new RuleRunner(RuleType.CriteriaWithSubQuery, null, errors).run((QueryStatement) element, context, expander);
    }

    /**
     * @param statement the statement to check
     * @return True for eligible, false otherwise
     */
    @Override
    protected boolean isApplicable(SqlStatement statement)
    {
        return checkStatement(statement);
    }

}
