// Stand-in for the data transport runtime's SynchronizationGuard.CriticalSection (shrunk as G1.b_2;
// transport-runtime is not on the class path): work run under the event store's guard.
package G1;

public interface b_2 {
    Object h();
}
