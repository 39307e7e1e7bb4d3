/*
 * Builds an ORDER BY fragment for a date from separate Year, Month and Day columns (kind 0) or
 * from one expression (kind 1), with the direction taken from an OrderBy.
 */
package app.db;

public final class DateSortTerm extends SqlFragment {
	// 0: Year, Month and Day columns; 1: a single expression
	public final int kind;
    public DateSortTerm(OrderBy order, String prefix, String operator, String suffix) {
    	super(prefix, null, suffix);
    	kind = 0;
    	this.order = order;
    	this.operator = operator;
    }
    public DateSortTerm(OrderBy order, String operator, String suffix) {
    	super(null, null, suffix);
    	kind = 1;
    	this.order = order;
    	this.operator = operator;
    }
	
    public final String operator;
    public final OrderBy order;
    @Override
    public final String toString() {
    	switch (kind) {
    	case 0: {
	    	final String prefix = super.prefix;
	    	// With prefix p., an empty operator and a descending order, this gives p.Year
	    	// DESC,p.Month DESC,p.Day DESC.
	    	return prefix+"Year"+operator+order.direction+","+
	    			prefix+'M'+"onth"+operator+order.direction+","+
	    			prefix+"Day"+operator+order.direction;
    	}
    	// Any kind other than 0 is rendered as the operator followed by the direction.
    	case 1: default:
    		return operator.concat(order.direction);
    	}
    }
}
