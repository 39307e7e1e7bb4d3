package app.sheet;

import java.util.ArrayList;
import pattern.PatternFill;
import text.RichText;

/**
 * The one-argument constructor leaves text null, while the two-argument one wraps the string in
 * RichText.
 */
public final class CellValue2 {

    public PatternFill fill;
    public RichText text;

    public ArrayList comments = null;
    public ArrayList lines = null;

    public final int id;


    public CellValue2 (int tempId) {

        id = tempId;
    }


    public CellValue2 (int tempId, String tempValue) {

        id = tempId;

        text = new RichText(tempValue);
    }

}
