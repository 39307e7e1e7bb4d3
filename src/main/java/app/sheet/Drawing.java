package app.sheet;

import java.util.ArrayList;

/**
 * A drawing part, xl/drawings/drawing{number}.xml, with its relationships. Relationships can be
 * replaced but entries cannot, and roots starts null.
 */
public final class Drawing {

    public int number;

    public ArrayList<Relationship> relationships = new ArrayList<>();

    public final ArrayList entries = new ArrayList<>();

    public ArrayList<XmlElement> roots;


    public Drawing(int tempNumber) {

        number = tempNumber;
    }

}
