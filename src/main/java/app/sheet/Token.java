package app.sheet;

/**
 * Pairs a token's text with a numeric type code.
 */
public final class Token {

	public String value;
	public int type;
}
