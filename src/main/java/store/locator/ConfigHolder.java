package store.locator;

import com.google.android.gms.maps.model.Marker;

/**
 * Holds one map Marker; the final field is never reassigned.
 */
public final class ConfigHolder
{
    public final Marker config;

    public ConfigHolder(final Marker config)
    {
        this.config = config;
    }
}
