/*
 * Reports a spinner choice by position and item id, plus the adapter's suppress flag.
 */
package app.db;

public interface SelectionCallback {
    void onSelected(int pos, long id, boolean sameSelection);
}
