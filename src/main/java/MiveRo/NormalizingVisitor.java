package MiveRo;

import java.util.List;

/**
 * Normalizes the tables and joins of select statements; both sides of a compound query are handled.
 */
class NormalizingVisitor extends ChainedStatementHandler
{

    public NormalizingVisitor(ChainedStatementHandler handler, List<Exception> errors)
    {
        super(handler, errors);
    }

    @Override
    public void handle(SqlStatement statement, QueryContext context, StatementExpander exp) throws Exception
    {
        SelectStatement query = null;

        if (!(statement instanceof QueryStatement))
            return;

        if (statement instanceof CompoundQuery)
        {
            handle(((CompoundQuery) statement).getLeft(), context, exp);
            handle(((CompoundQuery) statement).getRight(), context, exp);

            return;
        }

        query = (SelectStatement) statement;

        ExpressionNormalizer visitor = new ExpressionNormalizer(this, errors, context, exp);
        visitor.visit(query);

        NodeList joins = query.getTables();
        TableNode join = null;
        boolean columnsNormalized = false;
        for (int indexJoin = 0; indexJoin < joins.size(); indexJoin++)
        {
            join = (TableNode) joins.get(indexJoin);

            if (join.hasChild())
            {
                join = normalizeNode(join);

                joins.set(indexJoin, join);

                columnsNormalized = true;
            }

            if (JoinSupport.requiresNormalization(join))
            {
                // If normalization is requested on a kind we don't support - throw an exception
                if (!JoinSupport.canNormalize(join))
                {
                    String msg = "Normalization is not supported for the SQL statement '{0}'.";
                    String errorCode = "Normalization No Support Exception";

                    throw ErrorFactory.create(new ErrorInfo.Builder().code(0).category(ErrorCategory.SQL).message(msg, new Object[] { query.toString() })
                            .property("exception.code", errorCode).build());
                }

                join = normalizeNode(join);

                joins.set(indexJoin, join);

                columnsNormalized = true;
            }
        }
        if (columnsNormalized)
        {
            query.setTables(joins);
        }
    }

    private static TableNode normalizeNode(TableNode join) throws Exception
    {
        TableNode normalizedJoin = join;

        if (join.hasChild())
        {
            normalizedJoin = normalizeNode(join.getChild());

            if (join.hasAlias())
            {
                normalizedJoin = TableNode.builder(normalizedJoin.getCatalog(), normalizedJoin.getSchema(),
                        normalizedJoin.getTable()).alias(join.getAlias()).join(normalizedJoin.getJoin())
                                .child(normalizedJoin.getChild()).hints(normalizedJoin.getHints()).options(normalizedJoin.getOptions())
                                .startPosition(normalizedJoin.getStartPosition()).endPosition(normalizedJoin.getEndPosition()).build();

            }
        } else
        {
            normalizedJoin = TableNode.builder(join.getCatalog(), join.getSchema(), join.getTable()).alias(join.getAlias()).join((JoinClause) null)
                    .child((TableNode) null).hints(join.getHints()).options(join.getOptions()).startPosition(join.getStartPosition()).endPosition(join.getEndPosition()).build();
        }

        if (JoinSupport.canNormalize(join))
        {
            NodeList setForPredicate = new NodeList();

            if (join.hasJoin())
            {
                setForPredicate.add(join.getJoin());
                JoinCollector.collect(setForPredicate, join.getJoin().getTable());
            }

            for (int indexOnSetForRoot = 0; indexOnSetForRoot < setForPredicate.size(); indexOnSetForRoot++)
            {
                JoinClause leftOnSetForRoot = (JoinClause) setForPredicate.get(indexOnSetForRoot);

                // walk down to the innermost table of the join
                TableNode leftColumn = leftOnSetForRoot.getTable();
                while (leftColumn.hasChild())
                {
                    leftColumn = leftColumn.getChild();
                }

                normalizedJoin = JoinFactory.join(normalizedJoin,
                        TableNode.builder(leftColumn.getCatalog(), leftColumn.getSchema(), leftColumn.getTable()).alias(leftColumn.getAlias())
                                .join((JoinClause) null).child((TableNode) null).hints(leftColumn.getHints())
                                .options(leftColumn.getOptions()).startPosition(leftColumn.getStartPosition()).endPosition(leftColumn.getEndPosition()).build(),
                        leftOnSetForRoot.getType(), leftOnSetForRoot.getCondition(), leftOnSetForRoot.getColumns(),
                        leftOnSetForRoot.getOptions());
            }
        } else
        {
            JoinClause leftOnSet = join.getJoin();
            TableNode leftOnSetNode = leftOnSet.getTable();

            if (leftOnSetNode != null && leftOnSetNode.hasChild())
            {
                leftOnSetNode = normalizeNode(leftOnSetNode);
            }

            normalizedJoin = JoinFactory.join(normalizedJoin, leftOnSetNode, leftOnSet.getType(),
                    leftOnSet.getCondition(), leftOnSet.getColumns(), leftOnSet.getOptions());
        }

        return normalizedJoin;
    }
}
