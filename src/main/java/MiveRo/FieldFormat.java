package MiveRo;

/**
 * Name and width of a fixed-width field.
 */
public class FieldFormat {
	final String name;
	private final int width;

	public FieldFormat(String name, int width) {
		this.name = name;
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
