/*
 * Holds hidden and locked flags and writes them as a protection tag.
 */
package app.sheet;

import xml.XmlWriter;

public final class CellProtection {

    public int hidden;
    public int locked;


    public CellProtection() {

        hidden = -1;
        locked = -1;
    }


    /**
     * Leaves both fields at 0, so write emits hidden and locked as 0.
     */
    public CellProtection(boolean unset) {
    }


    public void write(XmlWriter xml) {

        xml.startTag("protection");
        if (hidden != -1)
            xml.intAttr(hidden, "hidden");
        if (locked != -1)
            xml.intAttr(locked, "locked");
        xml.endTag();
    }

}
