package app.sheet;

import java.util.ArrayList;

public final class Section {

    public String text;
    /**
     * -1 marks the start and end indexes as not yet set.
     */
    public int startIndex = -1;
    public int endIndex = -1;

    public final ArrayList<StyleEntry> items = new ArrayList<>();
}
