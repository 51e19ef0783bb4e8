/*
 * Applies only to statements accepted by isCriteria, validating each through a CriteriaContext and
 * CriteriaValidator.
 */
package MiveRo;

import java.util.List;

final class CriteriaChecker extends StatementRule {

    public CriteriaChecker(QueryContext v,List<Exception> exceptions) {
        super(RuleType.Criteria, v, exceptions);
    }

    @Override
    public void apply(SqlStatement node, StatementExpander state) {
        CriteriaContext checker = new CriteriaContext(node);
        try {
            new CriteriaValidator().validate(checker);
        }
        catch(Exception ex) {
            // Validation failures are collected rather than thrown, so other rules keep running.
            errors.add(ex);
        }
    }

    @Override
    protected boolean isApplicable(SqlStatement node) {
        return isCriteria(node);
    }

}
