package app.sheet;

import java.util.ArrayList;
import pattern.PatternFill;
import text.PlainText;

/**
 * A shared string: its text, its runs, its phonetic runs and its phoneticPr
 * (phoneticProperties). The one-argument constructor leaves text null, while the two-argument one wraps the
 * string in PlainText.
 */
public final class SharedString {

    public PatternFill phoneticProperties;
    public PlainText text;

    public ArrayList<PhoneticRun> phoneticRuns = null;
    public ArrayList<TextRun> runs = null;

    public final int id;


    public SharedString (int tempId) {

        id = tempId;
    }


    public SharedString (int tempId, String tempValue) {

        id = tempId;

        text = new PlainText(tempValue);
    }

}
