package MiveRo;

import java.util.List;

public class OuterJoinRewriter extends ChainedStatementHandler {
    private epb joinType;

    public OuterJoinRewriter(ChainedStatementHandler visitor, List<Exception> errorCollector, epb inJoinType) {
        super(visitor, errorCollector);
        this.joinType = inJoinType;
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
        new bld(this, this.errorCollector, store, resolver).e(select);
        if (!omd.a(select)) {
            return;
        }
        tqb tables = select.v();
        drb condition = statement.ad_();
        // Fold the table list from the right into a single nested join
        otb joined = (otb) tables.get(tables.size() - 1);
        for (int i = tables.size() - 1; i >= 1; i--) {
            otb left = (otb) tables.get(i - 1);
            int outerFlag = this.joinType != epb.LEFT && this.joinType != epb.RIGHT && this.joinType != epb.FULL ? 0 : 1;
            if (joined.u() && outerFlag != 0) {
                joined = otb.b(joined).a();
            }
            joined = zkd.a(left, joined, this.joinType, false, false, null);
        }
        tqb newTables = new tqb<>();
        newTables.add(joined);
        select.b(newTables);
        select.a(condition);
    }
}
