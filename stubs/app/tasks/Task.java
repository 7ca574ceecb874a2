// Stand-in for the Android data transport runtime's SynchronizationGuard.CriticalSection (the
// runtime is not served as a jar here): work run against the event store.
package app.tasks;

public interface Task {
    Object runDatabaseTask();
}
