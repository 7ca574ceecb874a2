/*
 * An immutable holder that copies six values out of a q.ButtonLayout builder and casts each one to
 * its typed field. A value of the wrong type fails with ClassCastException during construction.
 */
package app.util;

public final class ServiceConfig {

    public final Settings settings;
    public final Session session;
    public final Cookies cookies;
    public final CacheConfig cache;
    public final Headers headers;
    public final Options options;

    public ServiceConfig(q.ButtonLayout builder) {
        settings = (Settings)builder.settings;
        session = (Session)builder.session;
        cookies = (Cookies)builder.cookies;
        cache = (CacheConfig)builder.cache;
        headers = (Headers)builder.headers;
        options = (Options)builder.options;
    }
}
