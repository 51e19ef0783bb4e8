/*
 * SQL TO_DAYS converts one argument to a date. It returns the days elapsed since the 1582-10-15
 * cutover plus a fixed offset. A null conversion returns null, and earlier dates raise an error.
 */
package MiveRo;

import java.sql.Types;

public class ToDaysFunction extends SqlFunction {
	// earliest date accepted by TO_DAYS
	private static DateValue cutover;
	private static int offset;
	
	static {
		cutover = new DateValue(1582, 10, 15, 0, 0, 0);
		offset = 578101;
	}
	
	public ToDaysFunction() {
		super("TO_DAYS", Types.INTEGER, 1, 1);
	}
	@Override
    public Object evaluate(EvaluationContext context, Object[] objects) throws Exception {
    	checkArguments(objects);
		DateValue date = ValueConverter.toDate(objects[0], null);
		if(date == null){
			return null;
		}
		// The comparison uses full getTime values, so any time of day on the cutover date passes.
		if(date.getTime() >= cutover.getTime()){
			// The difference is cast to int before the offset is added. A zero difference returns
			// the offset alone.
			return (int)date.difference(cutover, 0) + offset;
		} else {
			throw ErrorFactory.create("Function", "The parameter '{0}' shouldn't be earlier than 1582-10-15, since for date earlier than 1582-10-15, the TO_DAYS function is not reliable.", new Object[]{date.toString()});
		}
    }

}
