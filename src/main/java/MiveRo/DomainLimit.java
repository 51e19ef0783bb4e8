package MiveRo;

/**
 * A column's domain: read through the related table (Ultimate), or as an IN list of at most limit values.
 */
public class DomainLimit {
	public enum Kind {
		Ultimate, RestrictedIn
	}

	private final Kind kind;
	private final int limit;

	public DomainLimit(Kind kind) {
		this(kind, -1);
	}

	public DomainLimit(Kind kind, int limit) {
		this.kind = kind;
		this.limit = limit;
	}

	public Kind getKind() {
		return kind;
	}

	public int getLimit() {
		return limit;
	}
}
