package app.util;

import okhttp3.MediaType;

/**
 * Content types for request bodies.
 */
public abstract class MediaTypes {

    /**
     * The media type of a Content-Type value such as "application/json; charset=utf-8", or null
     * when the value is not one.
     */
    public static MediaType parse(String value) {
        return MediaType.parse(value);
    }
}
