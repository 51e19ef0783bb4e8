package MiveRo;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule that limits how a join's column may be read (its domain), and reports the relations it cannot use.
 */
public abstract class DomainRuleBase {
	protected Object analyzer;
	protected RuleProperties settings;
	private final List<String> issues = new ArrayList<>();

	public abstract void init() throws DriverException;

	protected abstract boolean applyRelation(Relation relation, RuleProperties properties);

	/** The limit of the table's column, or null when there is none. */
	protected Object resolveDomain(InfoSchema infoSchema, TableNode left, String leftDomain) throws DriverException {
		return null;
	}

	protected void reportIssue(Relation relation, IssueType type) {
		issues.add(type + ": " + relation);
	}

	public List<String> getIssues() {
		return issues;
	}
}
