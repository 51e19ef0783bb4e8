/*
 * Wraps a fixed expression array with a size and a bounds-checked getItem that throws
 * DriverException code 3 for any index outside 0 to size minus one.
 */
package MiveRo;

class ExpressionList extends ExpressionCollection
{
    private Expression[] items;
		
  public ExpressionList(Expression[] items)
	{		  		
		this.items = items;
	}


  public int size()
	{
		return items.length;
	}

	public Expression getItem(int index) throws DriverException
	{
		if(index > -1 && index < size())
		{
			return items[index];
		}
		
		throw new DriverException(3, 
			Messages.get(
			"The index '{0}' is out of range." ,
		Integer.valueOf(index)));
	}
}
