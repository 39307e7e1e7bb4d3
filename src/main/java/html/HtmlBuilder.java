package html;

/**
 * HTML text built up piece by piece, for a dialog or a generated document.
 */
public final class HtmlBuilder {
	public final StringBuilder text = new StringBuilder();

	public HtmlBuilder append(String html) {
		text.append(html);
		return this;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
