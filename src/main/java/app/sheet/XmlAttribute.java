package app.sheet;

/**
 * One attribute of an element kept by XmlElement. The name keeps its prefix, as in "r:id".
 */
public final class XmlAttribute {

    public final String name;
    public final String value;


    public XmlAttribute (String tempName, String tempValue) {

        name = tempName;
        value = tempValue;
    }

}
