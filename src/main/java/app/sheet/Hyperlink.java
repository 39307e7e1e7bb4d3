/*
 * Pairs a relationship id with the cell area parsed from its reference text.
 */
package app.sheet;

import app.ref.CellArea;

public final class Hyperlink {

	public final CellArea reference;
	public final String relationshipId;

	public Hyperlink(String relationshipId, String reference) {
		CellArea area = new CellArea(reference);
		this.relationshipId = relationshipId;
		this.reference = area;
	}
}
