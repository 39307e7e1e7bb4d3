package app.report;

public abstract class ThemeAttributes
{
    /**
     * Readers take these values by position, so keep this order.
     */
    public static final int[] themeAttrs = {2130968576, 2130968577, 2130968582};
}
