package MiveRo;

import java.util.List;

/**
 * Rows a statement gives.
 */
public interface ResultSource {
	List<DataRow> getRows();
}
