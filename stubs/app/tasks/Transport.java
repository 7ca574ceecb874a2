// Stand-in for the Android data transport runtime's SynchronizationGuard: runs store work as one unit.
package app.tasks;

public interface Transport {
    Object execute(Task task);
}
