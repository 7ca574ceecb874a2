package app.common;

import app.event.EventBus;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface SelectionListener {

    void onEvent(EventBus event);
}
