package app.ui;

public final class LabelItem
{
    public final String label;
    public final String text;
    public final int resId;

    /**
     * With no text, GroupRowAdapter shows the string resource resId instead.
     */
    public LabelItem(int i, String s)
    {
        resId = i;
        text = null;
        label = s;
    }

    public LabelItem(int i, String s, String s1)
    {
        resId = i;
        text = s;
        label = s1;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
