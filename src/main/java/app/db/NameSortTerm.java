/*
 * Builds an ORDER BY fragment over the first and last name columns, each compared with the
 * LOCALIZED collation and sorted in the direction of an OrderBy.
 */
package app.db;

public final class NameSortTerm extends SqlFragment {
	public NameSortTerm(OrderBy order, String prefix, boolean ascending, String suffix) {
		super(prefix, null, suffix);
		this.order = order;
		this.ascending = ascending;
	}

	public final OrderBy order; public final boolean ascending;
    /* true sorts by first name, then last name; false the other way round */
    @Override
    public final String toString() {
    	final StringBuilder sorts = new StringBuilder();
    	// SqlFragment has already turned the prefix into an empty string or a string ending in a
    	// dot.
    	final String prefix = super.prefix;
    	final OrderBy order = this.order;
    	// With prefix p. and a descending order, true gives p.FirstName COLLATE LOCALIZED
    	// DESC,p.LastName COLLATE LOCALIZED DESC.
    	if (ascending) {
    		sorts.append(prefix).append("FirstName COLLATE LOCALIZED ").append(order.direction).append(',')
    		.append(prefix).append("LastName COLLATE LOCALIZED ").append(order.direction);
    	} else {
    		sorts.append(prefix).append("LastName COLLATE LOCALIZED ").append(order.direction).append(',')
    		.append(prefix).append("FirstName COLLATE LOCALIZED ").append(order.direction);
    	}
    	return sorts.toString();
    }
}
