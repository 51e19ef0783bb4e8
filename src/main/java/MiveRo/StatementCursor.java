/*
 * Steps through the results of a series of compiled statements held by a StatementContext and
 * exposes the ResultCursor of the current statement. advance closes the current cursor and
 * statement, moves the context on, and executes the next statement with the context's parameters.
 * The read and navigation methods delegate to that cursor and return false, null, 0 or -1 while
 * there is none. Exceptions are rewrapped in the CORE error category.
 */
package MiveRo;

public class StatementCursor implements MultiResultCursor,ResultCursor{
    private StatementContext context;
    private ResultCursor cursor;
    public StatementCursor(StatementContext pstmt,ResultCursor cursor) throws DriverException{
        this.context = pstmt;
        this.cursor = cursor;
    }

    // Closes the current result and moves on to the result of the next statement.
    @Override
    public boolean advance() throws DriverException {
        try {
            // The previous result and its statement are closed before the context moves on, so
            // their resources are released before the next statement runs.
            if(cursor != null)
                cursor.close();
            if(context.getCurrentStatement() != null){
                context.getCurrentStatement().close();
            }
            
            // A closed context or a missing next statement ends iteration with false, and the
            // cursor field still refers to the previous, now closed cursor.
            if(context.isClosed())
                return false;
            if(!context.nextStatement())
                return false;
            
            CompiledStatement stmt = context.getCurrentStatement();
            if(stmt == null)
                throw ErrorFactory.create(ErrorCategory.CORE, "No statement to execute.");

            ResultCursor tmpCursor = stmt.execute(context.getParameters());
            // A statement that yields no cursor also ends iteration, and the old cursor is kept.
            if(tmpCursor == null)
                return false;
            
            cursor = tmpCursor;
            return true;
        }
        catch(Exception ex){
            // Every failure is wrapped here, including the CORE error thrown for a missing
            // statement.
            throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
        }
    }

    @Override
    public boolean isNested() {
       // True only when the current cursor is a NestedResultCursor, and false when there is no
       // cursor.
       if(this.cursor != null && cursor instanceof NestedResultCursor)
           return true;
       return false;
    }

    @Override
    public boolean hasNext()throws DriverException {
        try {
            if(cursor == null)
                return false;
            return cursor.hasNext();
        }
        catch(Exception ex){
            throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
        }
    }
    
    @Override
    public boolean hasPrevious() throws DriverException {
        try {
            if(cursor == null)
                return false;
            return cursor.hasPrevious();
        }
        catch(Exception ex){
            throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
        }
    }

    @Override
    public boolean seek(int pos) throws DriverException {
        try {
            if(cursor == null)
                return false;
            return cursor.seek(pos);
        }
        catch(Exception ex){
            throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
        }
    }
    
    @Override
    public void close() throws DriverException {
        try {
            // The cursor is closed first and the context second, and either one may be null.
            if (cursor != null) {
                cursor.close();
            }
            if ((context != null)) {
                context.close();
            }
        }
        catch(Exception ex){
            throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
        }
    }
    
    @Override
	public DataValue[] getRowValues() throws DriverException {
		try {
			if(cursor == null)
				return null;
			return cursor.getRowValues();
		}
		catch(Exception ex){
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
    }
    
    @Override
	public Object getValue(int col) throws DriverException {
		try {
			// Expects a current cursor to exist.
			return cursor.getValue(col);
		}catch(Exception ex) {
			throw ErrorFactory.wrap(ex, ErrorCategory.CORE);
		}
    }
    
    @Override
	public Object readCell(int row, int col) throws Exception {
		try {
			return cursor.readCell(row, col);
		}catch(Exception ex) {
			throw ErrorFactory.wrap(ex,ErrorCategory.CORE);
		}
    }
    
    @Override
    public int getColumnCount() {
    	if (cursor != null) {
    		return cursor.getColumnCount();
    	}
    	return 0;
    }
    
    
    @Override
    public int getRowIndex() throws Exception {
    	if (cursor != null) {
    		return cursor.getRowIndex();
    	}
    	// -1 signals that there is no current cursor.
    	return -1;
    }

	@Override
	public void setListener(CursorListener listener) {
		cursor.setListener(listener);
	}
	/**
	 * Returns the underlying cursor, which is replaced after each successful advance.
	 */
	public ResultCursor getCursor() {
		return cursor;
	}
}
