package app.ui;

/**
 * Group callback with search clicks; SearchClickListener casts callbacks to this type.
 */
public interface SearchCallback
    extends GroupCallback
{

    void onSearchClick(long itemId);
}
