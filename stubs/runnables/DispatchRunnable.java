// Stand-in for DrawerLayout's peek runnable (kind 29, held by IpcClient's drawer drag callback).
// Peeking moves the drawer through DrawerLayout's private drag helper, which no public API
// reaches, so running it leaves the drawer where it is.
package runnables;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public DispatchRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
