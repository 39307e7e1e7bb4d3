/*
 * Holds one static array: two plurals resource ids and a literal integer.
 */
package app.report;

import com.service.secretary.R;

public abstract class ThemeAttributes
{
    public static final int[] themeAttrs = {R.plurals.files, R.plurals.text_Imported, 2130968582};
}
