/*
 * Holds a column, an optional table and an alias, rendered as a select-list term such as t.Name AS
 * n.
 */
package app.db;

public final class ColumnAlias {
	public ColumnAlias(String table, String column, String alias) {
		this.table = table;
		this.column = column;
		this.alias = alias;
	}
	public final String table, column, alias;
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		// A null table leaves the column unqualified, as in Name AS n.
		if (table != null)
			sb.append(table).append('.');
		return sb.append(column).append(" AS ").append(alias)
				.substring(0);
	}
}
