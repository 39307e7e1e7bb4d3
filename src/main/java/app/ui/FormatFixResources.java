/*
 * A Resources subclass whose formatted getString retries after an IllegalFormatConversionException
 * by loosening the offending specifier to %s, so mismatched arguments still produce text.
 */
package app.ui;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.IllegalFormatConversionException;

public final class FormatFixResources extends Resources
{

    public FormatFixResources(AssetManager assetmanager, DisplayMetrics displaymetrics, Configuration configuration)
    {
        super(assetmanager, displaymetrics, configuration);
    }

    @Override
    public final String getString(int id, Object... formatArgs)
    {
        String localizedString;
        try
        {
            localizedString = super.getString(id, formatArgs);
        }
        catch (IllegalFormatConversionException e)
        {
            Log.i("DatePickerDialogFix", "IllegalFormatConversionException Fixed!", e);
            // For example, a string with %d given a String argument fails on conversion d. Every
            // %d then becomes %s, and the format is redone in the configuration's locale.
            String modifiedFormat = getString(id).replaceAll("%" + e.getConversion(), "%s");
            localizedString = String.format(getConfiguration().locale, modifiedFormat, formatArgs);
        }
        return localizedString;
    }
}
