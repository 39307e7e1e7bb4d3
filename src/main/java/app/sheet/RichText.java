package app.sheet;

import java.util.ArrayList;

import text.PlainText;

public final class RichText {

    public final ArrayList runs = new ArrayList();

    /**
     * Creates a merged string of all given parts.
     */
    public static String toPlainText(ArrayList runs) {
        // An empty list yields an empty string.
        StringBuilder plainText = new StringBuilder();

        for (TextRun item : (ArrayList<TextRun>) runs) {
            // Runs without content, or with null text, contribute nothing.
            String str = null;
            PlainText content = item.text;

            if (content != null) {
                str = content.text;
            }

            if (str != null) {
                plainText.append(str);
            }
        }
        return plainText.toString();
    }
}
