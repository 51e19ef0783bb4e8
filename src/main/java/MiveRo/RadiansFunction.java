/*
 * Converts the single argument from degrees to radians by multiplying by π/180; an argument that
 * isNull reports as null yields null.
 */
package MiveRo;

import java.sql.Types;

public class RadiansFunction
  extends SqlFunction
{
  public RadiansFunction()
  {
    super("RADIANS", Types.DOUBLE, 1, 1);
  }
  
  @Override
  public Object evaluate(EvaluationContext context, Object[] args)
    throws Exception
  {
    checkArguments(args);
    if (isNull(args[0])) {
      return null;
    }
    double number = ValueConverter.toDouble(args[0], 0.0D);
    return number * 0.017453292519943295D;
  }
}
