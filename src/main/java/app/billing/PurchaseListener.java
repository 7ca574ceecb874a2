package app.billing;

import app.common.ListenerHolder;

/**
 * Waits for a purchase to complete: holds the event-bus subscription that is removed once the
 * completion is passed on.
 */
public final class PurchaseListener {
    public ListenerHolder listener;
}
