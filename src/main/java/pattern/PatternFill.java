package pattern;

/**
 * The patternFill of a fill: pattern holds the patternType text, foreground the fgColor and
 * background the bgColor (app.sheet.Color). The fields are Objects because a shared string's
 * phoneticPr is kept in this class as well: then pattern holds the FontStyle of its fontId,
 * foreground its alignment and background its type.
 */
public final class PatternFill {

    public Object pattern;
    public Object foreground;
    public Object background;


    /**
     * Codes 1, 2 and 3 give the pattern types none, gray125 and solid. Other codes leave the type
     * unset.
     */
    public PatternFill (int type) {

        switch (type) {
            case 1:
                pattern = "none";
                break;
            case 2:
                pattern = "gray125";
                break;
            case 3:
                pattern = "solid";
                break;
            default:
                break;
        }
    }


    /**
     * Leaves every field null, for a patternFill or a phoneticPr that is read from a file.
     */
    public PatternFill (boolean unused) {
    }

}
