/*
 * Rewrites WHERE criteria in place through CriteriaOptimizer, with case sensitivity taken from the
 * engine's QueryEngineMode setting. Statements that hold nested queries are handed to
 * NestedQueryVisitor so their inner criteria can be reached. Failures are collected in the shared
 * error list instead of being thrown.
 */
package MiveRo;

import java.util.List;

/**
 * This class visits the query and minimizes the WHERE criteria.
 */

final class MinimizeCriteriaVisitor extends StatementRule
{
  private EngineSettings engineSettings;
  
  public MinimizeCriteriaVisitor(QueryContext parent, EngineSettings engineSettings, List<Exception> errorList)
  {
    super(RuleType.MinimizeCriteria, parent, errorList);
    this.engineSettings = engineSettings;
  }

  @Override
  protected boolean isApplicable(SqlStatement obj)
  {
    return isCriteria(obj) || hasNestedQuery(obj);
  }

  @Override
  public void apply(SqlStatement obj, StatementExpander expander)
  {
    if(isCriteria(obj))
    {
      try
      {
        // Matching is case-insensitive unless QueryEngineMode is exactly CaseSensitive; missing
        // settings keep it insensitive.
        boolean isCaseSensitive = false;
        if(engineSettings != null)
        {
          isCaseSensitive = StringUtil.isEqual("CaseSensitive", engineSettings.getProperty("QueryEngineMode"));
        }
        
        CriteriaOptimizer optimizer = new CriteriaOptimizer(isCaseSensitive);
        optimizer.optimize(new CriteriaContext(obj));
      }
      catch(Exception exp)
      {
        // Recorded rather than rethrown, so one failed optimization does not stop the rest of the
        // statement.
        errors.add(exp);
      }
    }
    else if(hasNestedQuery(obj))
    {
      NestedQueryVisitor visitor = new NestedQueryVisitor(null, errors);
      visitor.visitChildren(obj, context, expander);
    }
  }
}
