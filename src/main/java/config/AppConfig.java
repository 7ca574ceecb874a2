package config;

/**
 * The app-wide configuration that Application installs before anything else runs. Fragments
 * read it through getInstance/shared.
 */
public final class AppConfig
{
    public static AppConfig current;

    public final int flags;

    public AppConfig(int flags)
    {
        this.flags = flags;
    }

    public static AppConfig getInstance()
    {
        synchronized (AppConfig.class)
        {
            return current;
        }
    }

    public static AppConfig shared()
    {
        return getInstance();
    }
}
