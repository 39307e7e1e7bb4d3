/*
 * Single-method callback receiving an int id and a String name.
 */
package app.ui;

public interface OkListener
{
    void onOkClicked(int id, String name);
}
