package events;

/**
 * One notification posted on the EventBus: its name, the object it concerns and optional extra
 * information. Listeners subscribed to the name receive it.
 */
public final class NotificationEvent {
    public final String name;
    public final Object data;
    public final Object userInfo;
    public final int kind;
    public final boolean coalesce;

    public NotificationEvent(String name, Object data, Object userInfo, int kind, boolean coalesce) {
        this.name = name;
        this.data = data;
        this.userInfo = userInfo;
        this.kind = kind;
        this.coalesce = coalesce;
    }
}
