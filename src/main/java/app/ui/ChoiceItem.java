/*
 * Holds one selectable list entry: a fixed id, a mutable name and description, and a selected
 * flag. toString yields the name, so an item made with the id-only constructor prints as null. Ids
 * -3, -2 and 0 are the values the three predicates test.
 */
package app.ui;

public final class ChoiceItem {
    public boolean selected = false;
    public final long id;
    public String name;
    public String description;

    public ChoiceItem(final String name, final String description, final long id) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public ChoiceItem(final long id) {
        this.id = id;
    }

    /**
     * text serves as both name and description.
     */
    public ChoiceItem(final long id, final String text, final boolean selected) {
        // selected is set after delegating because the delegated constructor leaves it false.
        this(text, text, id);
        this.selected = selected;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    public final boolean isDisabledGroup() {
        return this.id == -3L;
    }

    public final boolean isCongregation() {
        return this.id == -2L;
    }

    public final boolean isWithoutGroup() {
        return this.id == 0L;
    }
}
