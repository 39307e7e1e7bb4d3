/*
 * Holds one package relationship and writes it as a Relationship element. Id and Type are always
 * written, while Target and TargetMode appear only when non-empty.
 */
package app.sheet;

import keys.KeyUtils;
import xml.XmlWriter;

public final class Relationship {

    public final String id;
    public String target;
    public String targetMode;
    public String type;


    /**
     * The id is "rId" followed by the index.
     */
    public Relationship(int tempIndex) {

        id = KeyUtils.makeKey(tempIndex, "rId");
    }


    /**
     * Takes the id as given, unlike the index constructor, which builds it.
     */
    public Relationship(String tempId, String tempType, String tempTarget, String tempTargetMode) {

        id = tempId;

        type = tempType;
        target = tempTarget;
        targetMode = tempTargetMode;
    }


    public final void write(XmlWriter xml) {

        xml.startTag("Relationship");

        xml.strAttr("Id", id);
        xml.strAttr("Type", type);
        // Null and empty targets are both omitted.
        if (target != null && target.length() != 0)
            xml.strAttr("Target", target);
        if (targetMode != null && targetMode.length() != 0)
            xml.strAttr("TargetMode", targetMode);

        xml.endTag();
    }

}
