package app.sheet;

import java.util.ArrayList;

/**
 * Items can be replaced but entries cannot, and groups starts null.
 */
public final class CellStyleSet {

    public int kind;

    public ArrayList<Relationship> items = new ArrayList<>();

    public final ArrayList entries = new ArrayList<>();

    public ArrayList<DrawingGroup> groups;


    public CellStyleSet(int tempKind) {

        kind = tempKind;
    }

}
