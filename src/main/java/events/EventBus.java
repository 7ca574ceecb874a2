package events;

import android.os.Handler;
import android.os.Looper;

import app.common.ListenerHolder;
import app.common.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's notification center: listeners subscribe to a notification name and get every
 * NotificationEvent posted under that name, on the main thread (at once when posted there), since
 * listeners touch views.
 */
public final class EventBus {

    private static EventBus defaultBus;

    /**
     * Listener holders by notification name.
     */
    public final HashMap<String, ArrayList<ListenerHolder>> observers = new HashMap<>();

    public static synchronized EventBus getDefault() {
        if (defaultBus == null) {
            defaultBus = new EventBus();
        }
        return defaultBus;
    }

    public static EventBus getInstance() {
        return getDefault();
    }

    public static EventBus shared() {
        return getDefault();
    }

    public static EventBus defaultBus() {
        return getDefault();
    }

    /**
     * Registers the listener for the name. The returned holder is what unsubscribe takes.
     */
    public ListenerHolder subscribe(String name, SelectionListener listener) {
        ListenerHolder holder = new ListenerHolder();
        holder.text = name;
        holder.listener = listener;
        synchronized (this) {
            ArrayList<ListenerHolder> list = observers.get(name);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(name, list);
            }
            list.add(holder);
        }
        return holder;
    }

    public ListenerHolder addObserver(String name, SelectionListener listener) {
        return subscribe(name, listener);
    }

    public ListenerHolder addListener(String name, SelectionListener listener) {
        return subscribe(name, listener);
    }

    public void removeObserver(ListenerHolder holder) {
        unsubscribe(holder);
    }

    public void removeListener(ListenerHolder holder) {
        unsubscribe(holder);
    }

    /**
     * A null holder, or one already removed, is ignored.
     */
    public void unsubscribe(ListenerHolder holder) {
        if (holder == null) {
            return;
        }
        synchronized (this) {
            ArrayList<ListenerHolder> list = observers.get(holder.text);
            if (list != null) {
                list.remove(holder);
                if (list.isEmpty()) {
                    observers.remove(holder.text);
                }
            }
        }
    }

    /**
     * Listeners are called outside the lock, so a listener may unsubscribe itself. An event posted
     * on another thread is handed to the main thread.
     */
    public void post(NotificationEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            postDelayed(event, 0);
            return;
        }
        ArrayList<ListenerHolder> targets;
        synchronized (this) {
            ArrayList<ListenerHolder> list = observers.get(event.name);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (ListenerHolder holder : targets) {
            holder.listener.onEvent(event);
        }
    }

    /**
     * Posts the event on the main thread after the delay.
     */
    public void postDelayed(final NotificationEvent event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        }, delayMillis);
    }
}
