package MiveRo;

import java.util.List;

final class CriteriaChecker extends CriteriaVisitorBase {

    public CriteriaChecker(SyntaxTree v,List<Exception> exceptions) {
        super(VisitorKind.Criteria, v, exceptions);
    }

    @Override
    public void runCriteriaVisitor(CriteriaNode node, VisitState state) {
        CriteriaContext checker = new CriteriaContext(node);
        try {
            new CriteriaValidator().validate(checker);
        }
        catch(Exception ex) {
            errors.add(ex);
        }
    }

    @Override
    protected boolean matches(CriteriaNode node) {
        return isCriteria(node);
    }

}
