package palette;

import java.util.ArrayList;

/**
 * The indexedColors of a palette: rgb texts such as "FF000000", in index order.
 */
public final class IndexedColors {

    public final ArrayList<String> colors = new ArrayList<>();


    /**
     * kind is the role code the callers pass (12); this class has no other role.
     */
    public IndexedColors (int kind) {
    }

}
