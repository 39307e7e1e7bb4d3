package app.sheet;

import text.PlainText;

/**
 * A phonetic run (rPh) of a shared string: endBase holds eb and startBase sb. Both start at 0,
 * and text starts null.
 */
public final class PhoneticRun {

    public int startBase;
    public int endBase;
    public PlainText text;

}
