package MiveRo;

import java.util.List;

/**
 * This class visits the query and minimizes the WHERE criteria.
 */

final class MinimizeCriteriaVisitor extends OptimizationVisitor
{
  private EngineConfig engineSettings;
  
  public MinimizeCriteriaVisitor(QueryContext parent, EngineConfig engineSettings, List<Exception> errorList)
  {
    super(OptimizationStep.MinimizeCriteria, parent, errorList);
    this.engineSettings = engineSettings;
  }

  @Override
  protected boolean matches(QueryNode obj)
  {
    return isCriteria(obj) || hasNestedQuery(obj);
  }

  @Override
  public void visit(QueryNode obj, NodeVisitor visitor)
  {
    if(isCriteria(obj))
    {
      try
      {
        boolean isCaseSensitive = false;
        if(engineSettings != null)
        {
          isCaseSensitive = StringUtil.isEqual("CaseSensitive", engineSettings.getProperty("QueryEngineMode"));
        }
        
        CriteriaOptimizer optimizer = new CriteriaOptimizer(isCaseSensitive);
        optimizer.optimize(new CriteriaNode(obj));
      }
      catch(Exception exp)
      {
        errors.add(exp);
      }
    }
    else if(hasNestedQuery(obj))
    {
      NestedQueryVisitor visitor1 = new NestedQueryVisitor(null, errors);
      visitor1.visitChildren(obj, context, visitor);
    }
  }
}
