package scheduling;

/** Stand-in for the Android data transport runtime: the WorkScheduler the uploader is built with; the scheduler asks it for an upload attempt. */
public interface WorkScheduler {
    void schedule(app.transport.TransportTarget target, int attemptNumber);
}
