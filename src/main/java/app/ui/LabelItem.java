/*
 * Pairs a title with a second-line label. The title is given as text or, when text is null, as the
 * string resource resId. toString returns the label, not the title.
 */
package app.ui;

public final class LabelItem
{
    public final String label;
    public final String text;
    public final int resId;

    public LabelItem(int res, String labelText)
    {
        resId = res;
        text = null;
        label = labelText;
    }

    public LabelItem(int res, String itemText, String labelText)
    {
        resId = res;
        text = itemText;
        label = labelText;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
