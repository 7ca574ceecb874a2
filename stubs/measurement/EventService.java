// Stand-in for Play services measurement's connection to its remote service: jobs run one at a
// time on its executor.
package measurement;

import java.util.concurrent.Executor;

public class EventService {
    /** What a job is told about the app when it is created. */
    public static final class Gate {
        public final Object owner;
        public final boolean includeUserData;

        Gate(Object owner, boolean includeUserData) {
            this.owner = owner;
            this.includeUserData = includeUserData;
        }
    }

    public final Object measurement;
    public final Executor executor;
    public RemoteService remote;
    public boolean initialized;
    public long lastRelease;

    public EventService(Object measurement, Executor executor) {
        this.measurement = measurement;
        this.executor = executor;
    }

    public void checkInit() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void checkRunning() {
        if (executor == null) {
            throw new IllegalStateException("No executor");
        }
    }

    public void post(Runnable job) {
        executor.execute(job);
    }

    public Gate createGate(boolean includeUserData) {
        return new Gate(measurement, includeUserData);
    }

    /** Marks the connection as just used. */
    public void release() {
        lastRelease = System.currentTimeMillis();
    }
}
