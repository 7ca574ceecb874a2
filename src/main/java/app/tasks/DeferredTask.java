package app.tasks;

import app.common.CallbackHolder;
import app.transport.TransportEvent;
import app.events.EventRecord;
import app.ui.AlertAction;
import app.ui.AlertActionHandler;

import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;

import listeners.AuthListener;

/**
 * Work BackgroundTask hands on, picked by kind. Kind 0 stores a scheduled event and asks for its
 * upload; it runs under the store's guard. Kind 11 is the guest-access alert's action: it passes
 * the sign-in on to the fragment held by the CallbackHolder, which completes it.
 */
public final class DeferredTask implements Runnable, Task, AlertActionHandler {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object runDatabaseTask() {
        EventScheduler scheduler = (EventScheduler) first;
        EventRecord target = (EventRecord) second;
        scheduler.eventStore.persist(target, (TransportEvent) third);
        scheduler.workScheduler.schedule(target, 1);
        return null;
    }

    @Override
    public void handle(AlertAction alertAction) {
        run();
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                runDatabaseTask();
                return;
            case 11:
                AuthListener listener = (AuthListener) ((CallbackHolder) first).third;
                listener.onAuthenticationSucceeded((TPAuthenticationRequest) second, (TPAuthenticationResponse) third);
                return;
            default:
                return;
        }
    }
}
