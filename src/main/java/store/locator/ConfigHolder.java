package store.locator;

import settings.Config;

/**
 * Holds one Config; the final field is never reassigned.
 */
public final class ConfigHolder
{
    public final Config config;

    public ConfigHolder(final Config config)
    {
        this.config = config;
    }
}
