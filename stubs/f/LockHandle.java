// Stand-in for the shrunk library lock that TaskRunnable kind 23 releases after its task runs
// (a library copy; the real type is not known from the code).
package f;

public interface LockHandle {
    void release();
}
