/*
 * Handles a command that carries one chunk of long parameter data for a prepared statement. It
 * finds the statement by the command's text and appends the chunk to the bytes already stored for
 * that parameter index. Repeated calls build up the value in the order the chunks arrive, and no
 * reply is sent back.
 */
package MiveRo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class LongDataHandler extends StatementExecutor {
    private final PreparedStatementCache preparedStatements;

    public LongDataHandler(QueryEngine inListener, DriverSession inOut, PreparedStatementCache inPreparedStmts) {
        super(inListener, inOut);
        this.preparedStatements = inPreparedStmts;
    }

    @Override
    public ExecutionResult execute(SqlCommand in) throws Exception {
        this.logger.log(2, this.session.getId(), SqlCommand.typeName(in.getType()) + " " + in.getText());
        PreparedStatementInfo prepStmt = this.preparedStatements.lookup(in.getText());
        if (prepStmt == null) {
            // An unknown statement text fails the whole command instead of being ignored.
            throw ErrorFactory.wrap(new DriverException(Messages.get("No prepared SQL statement.")));
        }
        int paramNum = in.getParameterIndex();
        byte[] data = in.getData();
        // Append the received chunk to the data already collected for this parameter
        if (paramNum > -1 && paramNum < prepStmt.parameterTypes.length && data != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // The stored value must be a byte array or null, or the cast throws. For example,
                // 3 stored bytes plus a 2-byte chunk give a new 5-byte value.
                byte[] existing = (byte[]) prepStmt.parameterValues[paramNum];
                if (existing != null) {
                    baos.write(existing);
                }
                baos.write(data);
                prepStmt.parameterValues[paramNum] = baos.toByteArray();
            } finally {
                try {
                    baos.close();
                } catch (IOException e2) {
                }
            }
        }
        return new NoReplyResult();
    }
}
