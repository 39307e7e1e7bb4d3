package app.sheet;

import app.ref.CellArea;

public final class NamedReference {

	public final CellArea reference;
	public final String name;

	public NamedReference(String name, String reference) {
		// The reference text is parsed into a CellArea when constructed.
		CellArea reference2 = new CellArea(reference);
		this.name = name;
		this.reference = reference2;
	}
}
