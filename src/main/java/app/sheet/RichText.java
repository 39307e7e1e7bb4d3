/*
 * Holds the text runs of a rich text value.
 */
package app.sheet;

import java.util.ArrayList;

import text.PlainText;

public final class RichText {

    public final ArrayList runs = new ArrayList();

    /**
     * Creates a merged string of all given parts.
     */
    public static String toPlainText(ArrayList runs) {
        // Joins the text of each run in order, skipping runs with no PlainText or with null text;
        // an empty list gives an empty string.
        StringBuilder plainText = new StringBuilder();

        for (TextRun run : (ArrayList<TextRun>) runs) {
            String text = null;
            PlainText content = run.text;

            if (content != null) {
                text = content.text;
            }

            if (text != null) {
                plainText.append(text);
            }
        }
        return plainText.toString();
    }
}
