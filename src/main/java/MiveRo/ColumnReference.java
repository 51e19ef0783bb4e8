package MiveRo;

public class ColumnReference extends SelectItem {
	public ColumnReference(String name) {
		super(name, null);
	}

	@Override
	public String toString() {
		return getName();
	}
}
