package app.ui;

/**
 * Hosts that implement this reload after group changes.
 */
public interface RefreshCallback
{
    void refresh();
}
