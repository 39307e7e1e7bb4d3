package app.sheet;

import java.util.ArrayList;
import pattern.PatternFill;
import text.PlainText;

/**
 * A shared string: its text, its runs (lines), its phonetic runs (comments) and its phoneticPr
 * (fill). The one-argument constructor leaves text null, while the two-argument one wraps the
 * string in PlainText.
 */
public final class CellValue2 {

    public PatternFill fill;
    public PlainText text;

    public ArrayList<CellRef> comments = null;
    public ArrayList<RunProperties> lines = null;

    public final int id;


    public CellValue2 (int tempId) {

        id = tempId;
    }


    public CellValue2 (int tempId, String tempValue) {

        id = tempId;

        text = new PlainText(tempValue);
    }

}
