/*
 * Callback that receives a NotificationEvent through its single onEvent method.
 */
package app.common;

import events.NotificationEvent;

public interface SelectionListener {

    void onEvent(NotificationEvent event);
}
