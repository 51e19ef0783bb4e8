package MiveRo;

import java.util.Hashtable;
import java.util.List;

/**
 * The rows of a metadata SELECT, with the tables its statement may look up.
 */
public class MetadataResultSet implements ResultSource {
	private final DriverConnection connection;
	private final SelectStatement select;
	private final List<DataRow> rows;
	private Hashtable lookupTables = new Hashtable();

	public MetadataResultSet(DriverConnection connection, SelectStatement select, List rows) {
		this.connection = connection;
		this.select = select;
		this.rows = rows;
	}

	public void setLookupTables(Hashtable lookupTables) {
		this.lookupTables = lookupTables;
	}

	@Override
	public List<DataRow> getRows() {
		return rows;
	}
}
