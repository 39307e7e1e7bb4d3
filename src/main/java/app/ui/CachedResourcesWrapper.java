/*
 * Wraps a Context so that getResources returns a FormatFixResources. That object is built on the
 * first call from the base resources' assets, display metrics and configuration, and the same
 * instance is returned on every later call.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public final class CachedResourcesWrapper extends ContextWrapper
{

    public FormatFixResources cachedResources;

    public CachedResourcesWrapper(Context context)
    {
        super(context);
    }

    @Override
    public final Resources getResources()
    {
        if (cachedResources == null)
        {
            Resources originalResources = super.getResources();
            cachedResources = new FormatFixResources(originalResources.getAssets(), originalResources.getDisplayMetrics(), originalResources.getConfiguration());
        }
        return cachedResources;
    }
}
