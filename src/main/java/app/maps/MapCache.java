package app.maps;

import app.notification.NotificationPayload;

/**
 * The library's cache of map data, kept with the storage holder whose payload is the library's
 * base folder.
 */
public final class MapCache {
    public final NotificationPayload storage;

    public MapCache(NotificationPayload storage) {
        this.storage = storage;
    }
}
