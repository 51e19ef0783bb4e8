package MiveRo;

import java.util.List;

class CountDistinctVisitor extends ChainedStatementHandler {
    public CountDistinctVisitor(ChainedStatementHandler chainedHandler, List<Exception> errorCollector) {
        super(chainedHandler, errorCollector);
    }

    @Override
    public void handle(ltb statement, tnb store, ykd resolver) throws Exception {
        if (!(statement instanceof etb)) {
            return;
        }
        if (statement instanceof ktb) {
            handle(((ktb) statement).r(), store, resolver);
            handle(((ktb) statement).v(), store, resolver);
            return;
        }
        jtb select = (jtb) statement;
        bld visitor = new bld(this, this.errorCollector, store, resolver);
        visitor.e(select);
        if (omd.a(select.a())) {
            // Replace COUNT(DISTINCT ...) with a single COUNT_DISTINCT function
            for (int i = 0; i < select.a().size(); i++) {
                uqb column = (uqb) select.a().get(i);
                if (column instanceof trb) {
                    String name = column.c();
                    if (oef.m("COUNT", name)) {
                        trb aggFunc = (trb) column;
                        rrb argument = (rrb) aggFunc.o().get(0);
                        if (argument instanceof trb) {
                            trb distinctFunc = (trb) argument;
                            if (oef.m("DISTINCT", distinctFunc.c())) {
                                trb countDistinct = new trb("COUNT_DISTINCT", aggFunc.d(), distinctFunc.o());
                                select.a().set(i, countDistinct);
                            }
                        }
                    }
                }
            }
        }
    }
}
