/*
 * Holds a column and sort direction, plus a list of terms whose text is joined with commas into an
 * ORDER BY list.
 */
package app.db;

import java.util.ArrayList;

public final class OrderBy {
	public String toString() {
		switch (kind) {
		case 1:
			return super.toString();
		default:
			final StringBuilder bys = new StringBuilder();
			for (Object term : this.terms) {
				bys.append(',').append(term.toString());
			}
			// A comma is written before each term, so the first character is dropped, and an empty
			// list gives an empty string.
			return bys.length() == 0 ? "" : bys.substring(1);
		}
	}

	public OrderBy(String column, boolean ascending) {
		kind = 0;
		this.column = column;
		// The direction follows a column directly, so descending is written with its own leading
		// space.
		direction = ascending ? "" : " DESC";
		terms = new ArrayList();
	}

	public final int kind;
	public OrderBy() {
		kind = 1;
		terms = new ArrayList();
	}

	public final ArrayList terms;
	public String column, direction;
}
