/*
 * Runs a command by logging it at level 2 with the session id, looking its text up in the prepared
 * statement cache, and returning a StatementResult.
 */
package MiveRo;

final class PreparedStatementExecutor
    extends StatementExecutor
{
    private final PreparedStatementCache cache;

    public
    PreparedStatementExecutor(QueryEngine ctx,
                              DriverSession session,
                              PreparedStatementCache cache)
    {
        super(ctx, session);

        this.cache = cache;
    }

    @Override
    public ExecutionResult execute(SqlCommand statement)
        throws Exception
    {
        logger.log(2, session.getId(), SqlCommand.typeName(statement.getType()) + " " + statement.getText());

        PreparedStatementInfo ps = cache.lookup(statement.getText());

        if (ps == null)
        {
            throw ErrorFactory.wrap(new DriverException(Messages.get(
                "No prepared SQL statement.")));
        }

        // Fresh array sized to the parameter types, so every execution starts with all bound
        // values null.
        ps.parameterValues = new Object[ps.parameterTypes.length];

        return new StatementResult(session, context, false);
    }
}
